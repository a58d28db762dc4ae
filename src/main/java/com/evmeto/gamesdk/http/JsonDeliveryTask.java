/*
 * Posted by RequestTask after a 200 response parses as JSON, it hands the request and parsed
 * object to the callback's onSuccess on the main thread.
 */
package com.evmeto.gamesdk.http;

import org.json.JSONObject;

final class JsonDeliveryTask implements Runnable {

    final RequestTask task;
    final HttpRequest request;
    final JSONObject response;

    JsonDeliveryTask(RequestTask task, HttpRequest request, JSONObject response) {
        this.task = task;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        task.callback.onSuccess(request, response);
    }
}
