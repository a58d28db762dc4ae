/*
 * Carries the renewed access token and open id read from a token refresh reply; parse fills both
 * fields and the getters return them.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class RefreshTokenBean implements BaseResponse {

    private String accessToken;
    private String openId;

    @Override
    public final void parse(JSONObject jsonObject) {
        // Null input leaves both fields null; missing keys become empty strings.
        if (jsonObject != null) {
            this.accessToken = jsonObject.optString("access_token");
            this.openId = jsonObject.optString("openid");
        }
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getOpenId() {
        return openId;
    }


    @Override
    public String toString() {
        return "RefreshTokenBean{" +
                "accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
