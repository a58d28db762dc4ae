/*
 * Runs on the thread that created it (initSdk's) and, on message 100, starts authorization through
 * DYShareAPI with an AuthVerifyListener for the activity. It holds the activity only weakly, so a
 * delayed message does not keep a finished activity alive, and the message is ignored once the
 * activity has been collected.
 */
package com.evmeto.gamesdk;

import android.os.Handler;
import android.os.Message;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.socialize.DYShareAPI;

import java.lang.ref.WeakReference;

final class AuthTimeoutHandler extends Handler {
    private WeakReference<AuthProxyActivity> activityRef;

    public AuthTimeoutHandler(AuthProxyActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        AuthProxyActivity activity = activityRef.get();
        if (activity != null) {
            if (msg.what == 100) {
                AppUtils.logDebug(AuthProxyActivity.TAG, "requestAppLogin");
                DYShareAPI.get(activity).doOAuthVerify(activity, new AuthVerifyListener(activity));
            }
        }
    }
}
