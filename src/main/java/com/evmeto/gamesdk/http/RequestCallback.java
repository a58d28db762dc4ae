/*
 * Receives a request's outcome: the parsed JSON object on success, or an error code and message.
 */
package com.evmeto.gamesdk.http;

import org.json.JSONObject;

public interface RequestCallback {

    void onSuccess(HttpRequest request, JSONObject response);

    void onFailure(HttpRequest request, String errorCode, String errorMessage);
}
