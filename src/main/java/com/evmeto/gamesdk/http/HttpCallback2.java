package com.evmeto.gamesdk.http;

import org.json.JSONObject;

public interface HttpCallback2 {

    void onSuccess(HttpRequest request, JSONObject response);

    void onFailure(HttpRequest request, String errorCode, String errorMessage);
}
