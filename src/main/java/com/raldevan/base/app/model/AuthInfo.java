/*
 * Holds the access token, open id and refresh token given to the constructor and exposed only
 * through getters. It also holds a union id that stays null until setUnionId is called and can be
 * replaced at any time afterwards.
 */
package com.raldevan.base.app.model;

public class AuthInfo {
    private String accessToken;
    private String openId;
    private String refreshToken;
    private String unionId;

    public AuthInfo(String accessToken, String openId, String refreshToken) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
