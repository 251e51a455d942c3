/*
 * Groups a RegisterRiskAnalysis, stored under the name score, with a SimilarResp and the captcha
 * and path pair that BrandDetail and BrandSearchResult also carry. All four fields stay null until
 * their setters are called.
 */
package com.norrerex.app.bean;

import com.raldevan.base.app.bean.CaptchaRsp;

public class BrandSimilarSearchResult {
    private RegisterRiskAnalysis score;
    private SimilarResp similarResp;
    private CaptchaRsp captcha;

    public CaptchaRsp getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CaptchaRsp captcha) {
        this.captcha = captcha;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    public RegisterRiskAnalysis getScore() {
        return score;
    }

    public void setScore(RegisterRiskAnalysis score) {
        this.score = score;
    }

    public SimilarResp getSimilarResp() {
        return similarResp;
    }

    public void setSimilarResp(SimilarResp similarResp) {
        this.similarResp = similarResp;
    }


}
