/*
 * Carries a failure from RequestTask to the main thread, where run calls the owning task's
 * callback with the request, error code and message it was built with.
 */
package com.evmeto.gamesdk.http;

final class ErrorDeliveryTask implements Runnable {

    final RequestTask task;
    final HttpRequest request;
    final String errorCode;
    final String errorMessage;

    ErrorDeliveryTask(RequestTask task, HttpRequest request, String errorCode, String errorMessage) {
        this.task = task;
        this.request = request;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        task.callback.onFailure(request, errorCode, errorMessage);
    }
}
