/*
 * Stores the result of the SDK config request on AuthProxyActivity and sets sdkConfigLoaded, then
 * opens the login page if AuthCheckCallback has already set verifyDone. A failed request is not
 * fatal: sdkConfig becomes null, which later skips the binding requirements and the floating ball.
 */
package com.evmeto.gamesdk;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.SdkConfigBean;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.h5.oauth.LoginPage;
import com.evmeto.gamesdk.http.HttpCallback;

final class SdkConfigCallback implements HttpCallback {
    final AuthProxyActivity activity;

    SdkConfigCallback(AuthProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        SdkConfigBean data = (SdkConfigBean) response;
        AppUtils.logDebug(AuthProxyActivity.TAG, "requestSdkConfig " + data);
        activity.sdkConfig = data;
        // The H5 task entry is written to PrefsStore; a null config stores an empty string, as a
        // failed request does.
        PrefsStore.putString(activity, "h5_task_entry", data != null ? data.getH5TaskEntry() : "");
        activity.sdkConfigLoaded = true;
        // sdkConfigLoaded has just been set, so in effect this check waits only on verifyDone from
        // AuthCheckCallback.
        if (activity.sdkConfigLoaded && activity.verifyDone) {
            activity.dismissLoadingDialog();
            AppUtils.logDebug(AuthProxyActivity.TAG, "");
            LoginPage.open(activity, activity.switchAccount);
        }
    }

    @Override
    public final void onError(String errorCode, String msg) {
        AppUtils.logError(AuthProxyActivity.TAG, "requestSdkConfig onError code:" + errorCode + " msg:" + msg);
        activity.sdkConfig = null;
        PrefsStore.putString(activity, "h5_task_entry", "");
        activity.sdkConfigLoaded = true;
        if (activity.sdkConfigLoaded && activity.verifyDone) {
            activity.dismissLoadingDialog();
            AppUtils.logDebug(AuthProxyActivity.TAG, "");
            LoginPage.open(activity, activity.switchAccount);
        }
    }
}
