/*
 * Holds the common response envelope: parse copies the code and msg strings and the nested data
 * object out of a JSON reply, and the getters return them.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class BaseBean implements BaseResponse {

    private String code;
    private String msg;
    private JSONObject data;

    @Override
    public final void parse(JSONObject jsonObject) {
        // A null object leaves all three fields null; missing keys become empty strings, while a
        // data value that is absent or not an object stays null.
        if (jsonObject != null) {
            this.code = jsonObject.optString("code");
            this.msg = jsonObject.optString("msg");
            this.data = jsonObject.optJSONObject("data");
        }
    }

    public final String getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
