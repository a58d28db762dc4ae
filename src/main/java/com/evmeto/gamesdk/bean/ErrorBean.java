/*
 * Extracts an integer error code from a JSON reply by parsing the string stored under error.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class ErrorBean implements BaseResponse {

    private int error;

    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing or non-numeric value throws; the exception is printed and error keeps
                // its prior value, 0 for a fresh bean.
                this.error = Integer.parseInt(jsonObject.optString("error"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final int getError() {
        return error;
    }
}
