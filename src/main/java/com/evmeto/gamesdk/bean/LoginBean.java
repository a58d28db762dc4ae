/*
 * Holds the result of a login reply. parse copies the session id, access token, open id and
 * nickname, and turns two status flags into booleans that the getters then return.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class LoginBean implements BaseResponse {

    private String sid;
    private String accessToken;
    private String openId;
    private String nickname;
    private boolean phoneStatus;
    private boolean identStatus;


    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.sid = jsonObject.optString("sid");
            this.accessToken = jsonObject.optString("access_token");
            this.openId = jsonObject.optString("openid");
            this.nickname = jsonObject.optString("nickname");
            // Only the exact string "1" counts as true; "0", "true", an absent key (read as an
            // empty string) or any other value gives false. A JSON number 1 is also true, because
            // optString renders it as "1".
            this.phoneStatus = "1".equals(jsonObject.optString("phone_status"));
            this.identStatus = "1".equals(jsonObject.optString("ident_status"));
        }
    }

    public final String getOpenId() {
        return openId;
    }

    public final String getSid() {
        return sid;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getNickname() {
        return nickname;
    }

    public final boolean isPhoneStatus() {
        return phoneStatus;
    }

    public final boolean isIdentStatus() {
        return identStatus;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "sid='" + sid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phoneStatus=" + phoneStatus +
                ", identStatus=" + identStatus +
                '}';
    }
}
