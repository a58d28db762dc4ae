/*
 * Handles the response to the login-info request made with an authorization code. It saves the
 * token, openid and binding flags. It then either sends the user to a binding page that sdkConfig
 * requires or, once it has a sid, shows the stored notice after a short delay or finishes login at
 * once. Null data, an empty sid and request errors end the attempt through finishWithError.
 */
package com.evmeto.gamesdk;

import android.text.TextUtils;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.LoginBean;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.h5.oauth.ValidationPage;
import com.evmeto.gamesdk.http.HttpCallback;

final class LoginInfoCallback implements HttpCallback {
    final AuthProxyActivity activity;

    LoginInfoCallback(AuthProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        LoginBean data = (LoginBean) response;
        if (data != null) {
            AppUtils.saveLoginInfo(activity, data.getAccessToken(), data.getOpenId());
            // The binding flags are stored so that onActivityResult can later tell which bindings
            // are still missing.
            PrefsStore.putBoolean(activity, "mobile_status", data.isPhoneStatus());
            PrefsStore.putBoolean(activity, "ident_status", data.isIdentStatus());
            activity.noticeText = data.getNickname();
            // Mobile binding is checked before ID binding, and onActivityResult continues the
            // chain when a binding page returns. A null sdkConfig, left by a failed config
            // request, skips both checks.
            if (activity.sdkConfig != null && activity.sdkConfig.isMobileSwitch() && !data.isPhoneStatus()) {
                ValidationPage.startBindMobilePage(activity, null);
            } else if (activity.sdkConfig != null && activity.sdkConfig.isVerifiedSwitch() && !data.isIdentStatus()) {
                ValidationPage.startBindIdPage(activity, null);
            } else {
                String sid = data.getSid();
                if (TextUtils.isEmpty(sid)) {
                    activity.finishWithError(DouyuCallback.CODE_SERVER_ERROR, "");
                    return;
                }
                String title = PrefsStore.getString(activity, "notice_title", "");
                String content = PrefsStore.getString(activity, "notice_content", "");
                String start = PrefsStore.getString(activity, "notice_starttime", "0");
                String end = PrefsStore.getString(activity, "notice_endtime", "0");
                // The times are compared in whole seconds, and both bounds are exclusive. For
                // example, with start 100 and end 200, now 150 shows the notice but now 200 does
                // not. The default "0" bounds never show it, and a stored value that is not a
                // whole number makes parseLong throw.
                long currentTime = System.currentTimeMillis() / 1_000L;
                boolean isShow = currentTime > Long.parseLong(start) && currentTime < Long.parseLong(end);
                if (!TextUtils.isEmpty(content) && activity.handler != null && isShow) {
                    // The dialog appears after 500 ms, and finishLogin then runs from its dismiss
                    // listener rather than here.
                    activity.handler.postDelayed( new NoticeDialogTask(activity, sid, title, content), 500);
                } else {
                    activity.finishLogin(sid);
                }
            }
        } else {
            activity.finishWithError(DouyuCallback.CODE_SERVER_ERROR, "");
        }
    }

    @Override
    public final void onError(String errorCode, String msg) {
        activity.finishWithError(errorCode, msg);
    }
}
