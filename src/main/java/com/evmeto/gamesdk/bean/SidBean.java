/*
 * Reads a single session id string from a JSON reply and returns it through getSid; a null object
 * leaves it null.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class SidBean implements BaseResponse {

    private String sid;

    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.sid = jsonObject.optString("sid");
        }
    }

    public final String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        return "SidBean{" +
                "sid='" + sid + '\'' +
                '}';
    }
}
