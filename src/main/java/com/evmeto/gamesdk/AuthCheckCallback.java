/*
 * Handles the app-update check that AuthProxyActivity sends alongside the SDK config request.
 * Whether the check succeeds or fails, it sets verifyDone on the activity. When sdkConfigLoaded is
 * also set, it closes the loading dialog and opens the login page. SdkConfigCallback runs the same
 * two-flag gate, so whichever of the two responses arrives second is the one that opens the page.
 */
package com.evmeto.gamesdk;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.download.DownloadManager;
import com.evmeto.gamesdk.download.ResourceInfo;
import com.evmeto.gamesdk.h5.oauth.LoginPage;
import com.evmeto.gamesdk.http.HttpCallback;

final class AuthCheckCallback implements HttpCallback {
    final AuthProxyActivity activity;

    AuthCheckCallback(AuthProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ResourceInfo info = (ResourceInfo) response;
        // checkAndUpdate returning true means an update is being handled; the loading dialog is
        // then closed and verifyDone stays false, so the login page is not opened from here.
        boolean isUpdating = DownloadManager.getInstance().checkAndUpdate(activity,info);
        if (isUpdating) {
            activity.dismissLoadingDialog();
        }
        activity.verifyDone = !isUpdating;
        if (activity.sdkConfigLoaded && activity.verifyDone) {
            activity.dismissLoadingDialog();
            AppUtils.logDebug(AuthProxyActivity.TAG, "");
            LoginPage.open(activity, activity.switchAccount);
        }
    }

    @Override
    public final void onError(String errorCode, String msg) {
        // A failed update check does not block login; it counts as verified so the gate can still
        // open once the config arrives.
        activity.verifyDone = true;
        if (activity.sdkConfigLoaded && activity.verifyDone) {
            activity.dismissLoadingDialog();
            AppUtils.logDebug(AuthProxyActivity.TAG, "");
            LoginPage.open(activity, activity.switchAccount);
        }
    }
}
