/*
 * Holds one record of plain string fields, plus an image URL, a selection flag and a monitoring
 * status. gonggaori, shouquangonggaori and announcementDate are separate strings with no
 * derivation between them, so only the ones a caller sets hold values. Every accessor reads or
 * replaces its field directly.
 */
package com.norrerex.app.bean;

public class ESPatentBean {
    private String id;

    public String getGonggaori() {
        return gonggaori;
    }

    public void setGonggaori(String gonggaori) {
        this.gonggaori = gonggaori;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public void setShouquangonggaori(String shouquangonggaori) {
        this.shouquangonggaori = shouquangonggaori;
    }

    private String shenqinghao;//申请号
    private String shenqingri;
    private String anjianzhuangtai;//法律状态
    private String mingcheng;//专利名称
    /**
     * This is a free string that the class does not restrict.
     */
    private String type;
    private String famingren;//发明人
    private String shouquangonggaori;//（授权日）公告日
    private String gonggaori;//（申请）公告日
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * As in ESBrandBean, isCheck and setCheck describe a JavaBeans property named check, while the
     * field is named isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getSqr_name() {
        return sqr_name;
    }

    public void setSqr_name(String sqr_name) {
        this.sqr_name = sqr_name;
    }

    /**
     * This reads 0 until set, and nothing here reads it.
     */
    private int monitorStatus;//监控相关预留
    private String sqr_name;
    /**
     * This is independent of gonggaori and shouquangonggaori, and nothing copies values between
     * them.
     */
    private String announcementDate;

    public String getShenqingri() {
        return shenqingri;
    }

    public void setShenqingri(String shenqingri) {
        this.shenqingri = shenqingri;
    }

    private boolean isCheck;//是否选中

    public String getAnnouncementDate() {
        return announcementDate;
    }

    public void setAnnouncementDate(String announcementDate) {
        this.announcementDate = announcementDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public void setShenqinghao(String shenqinghao) {
        this.shenqinghao = shenqinghao;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public void setAnjianzhuangtai(String anjianzhuangtai) {
        this.anjianzhuangtai = anjianzhuangtai;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFamingren() {
        return famingren;
    }

    public void setFamingren(String famingren) {
        this.famingren = famingren;
    }
}
