/*
 * Couples a path with a CaptchaRsp; unlike CaptchaRsp this class is not Serializable, so it cannot
 * go into an Intent extra as it is.
 */
package com.raldevan.base.app.bean;

/**
 * Payload of a captcha refresh.
 */
public class SwipeCode {
    private String path;
    private CaptchaRsp captcha;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CaptchaRsp getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaRsp captcha) {
        this.captcha = captcha;
    }
}
