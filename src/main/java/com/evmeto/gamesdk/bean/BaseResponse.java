package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

/**
 * A server reply's data object, read into a bean.
 */
public interface BaseResponse {

    /**
     * Fills the bean from a reply's data object; GameApi calls it only for a reply whose code is
     * "0".
     */
    void parse(JSONObject jsonObject);
}
