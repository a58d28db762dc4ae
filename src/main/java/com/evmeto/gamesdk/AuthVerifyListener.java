/*
 * Receives the outcome of DYShareAPI.doOAuthVerify and feeds it back into AuthProxyActivity. A
 * result map that contains "code" continues to requestLoginInfo; every other outcome ends the
 * attempt through finishWithError. onStart and onComplete do nothing.
 */
package com.evmeto.gamesdk;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.socialize.DYAuthListener;

import java.util.Map;

final class AuthVerifyListener implements DYAuthListener {
    final AuthProxyActivity activity;

    AuthVerifyListener(AuthProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Map<String, String> data) {
        AppUtils.logDebug(AuthProxyActivity.TAG, "doOAuthVerify onSuccess data:" + data);
        // A null map or one without the key is a server error; if the key is present, its value is
        // passed on even when it is null or empty.
        if (data != null && data.containsKey("code")) {
            activity.requestLoginInfo(data.get("code"));
        } else {
            activity.finishWithError(DouyuCallback.CODE_SERVER_ERROR, "");
        }
    }

    @Override
    public final void onError(String errorCode, String msg) {
        AppUtils.logError(AuthProxyActivity.TAG, "doOAuthVerify onError errorCode:" + errorCode + " msg:" + msg);
        // Whatever code the share layer reports is replaced by CODE_SERVER_ERROR; only its message
        // reaches the game.
        activity.finishWithError(DouyuCallback.CODE_SERVER_ERROR, msg);
    }

    @Override
    public final void onCancel() {
        activity.finishWithError(DouyuCallback.CODE_CANCEL, "");
    }
}
