/*
 * Pairs a challenge id with its CaptchaInfo; serializing it works only if CaptchaInfo is
 * Serializable too.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

/**
 * A captcha challenge: its id and images.
 */
public class CaptchaRsp implements Serializable {
    private String id;
    private CaptchaInfo captcha;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CaptchaInfo getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaInfo captcha) {
        this.captcha = captcha;
    }
}
