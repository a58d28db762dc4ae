/*
 * Routes login, pay and general SDK results to callbacks that the host registers. Each callback is
 * held in a static field, so a later set replaces the earlier one, and setting null silences that
 * kind of event. Every event is logged first and then forwarded only if its callback is non-null.
 */
package com.evmeto.gamesdk.core;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.DouyuSdkParams;

public final class SdkCallbackDispatcher {
    private static DouyuCallback loginCallback;
    private static DouyuCallback payCallback;
    private static DouyuCallback sdkCallback;

    public static void setLoginCallback(DouyuCallback callback) {
        loginCallback = callback;
    }

    public static void setPayCallback(DouyuCallback callback) {
        payCallback = callback;
    }

    public static void setSdkCallback(DouyuCallback callback) {
        sdkCallback = callback;
    }

    public static void onLoginSuccess(DouyuSdkParams params) {
        AppUtils.logError("login", "success");
        invokeSuccess(loginCallback, params);
    }

    public static void onLoginError(String code, String message) {
        AppUtils.logError("login", "error code:" + code + " msg:" + message);
        invokeError(loginCallback, code, message);
    }

    /**
     * Pay success carries no parameters, so the callback receives null.
     */
    public static void onPaySuccess() {
        AppUtils.logError("pay", "success");
        invokeSuccess(payCallback, null);
    }

    public static void onPayError(String code, String message) {
        AppUtils.logError("pay", "error code:" + code + " msg:" + message);
        invokeError(payCallback, code, message);
    }

    public static void onSdkError(String code, String message) {
        AppUtils.logError("sdk", "error code:" + code + " msg:" + message);
        invokeError(sdkCallback, code, message);
    }

    private static void invokeSuccess(DouyuCallback callback, DouyuSdkParams params) {
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    private static void invokeError(DouyuCallback callback, String code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
