/*
 * Holds one notice entry as four independent Strings for data, name, number and an image address,
 * each null until its setter runs. No field is checked or parsed here, so any format rules belong
 * to the code that fills or reads them.
 */
package com.norrerex.app.bean;

public class TrademarkDetailNoticeBean {

    private String noticeData;
    private String noticeName;
    private String noticeNumber;
    private String imgUrl;

    public String getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(String noticeData) {
        this.noticeData = noticeData;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeNumber() {
        return noticeNumber;
    }

    public void setNoticeNumber(String noticeNumber) {
        this.noticeNumber = noticeNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
