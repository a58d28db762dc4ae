/*
 * Handles the sid request that requestNotice makes after a binding page succeeds. With a sid it
 * applies the same notice check as LoginInfoCallback: a stored notice whose time window contains
 * now is shown after 500 ms and finishes login when dismissed, and otherwise finishLogin runs at
 * once. Null data, an empty sid or a request error ends the attempt.
 */
package com.evmeto.gamesdk;

import android.text.TextUtils;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.SidBean;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.http.HttpCallback;

final class NoticeCallback implements HttpCallback {
    final AuthProxyActivity activity;

    NoticeCallback(AuthProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        SidBean data = (SidBean) response;
        if (data != null) {
            String sid = data.getSid();
            if (TextUtils.isEmpty(sid)) {
                activity.finishWithError(DouyuCallback.CODE_SERVER_ERROR, "");
                return;
            }
            String title = PrefsStore.getString(activity, "notice_title", "");
            String content = PrefsStore.getString(activity, "notice_content", "");
            String start = PrefsStore.getString(activity, "notice_starttime", "0");
            String end = PrefsStore.getString(activity, "notice_endtime", "0");
            long currentTime = System.currentTimeMillis() / 1_000L;
            // Now, in seconds since the epoch, must lie strictly between the stored bounds; with a
            // window of 1000 to 2000 and now equal to 1000 the result is false.
            boolean isShow = currentTime > Long.parseLong(start) && currentTime < Long.parseLong(end);
            // A null handler, as after onDestroy, skips the notice and finishes login directly.
            if (!TextUtils.isEmpty(content) && activity.handler != null && isShow) {
                activity.handler.postDelayed(new NoticeDialogTask(activity, sid, title, content), 500);
            } else {
                activity.finishLogin(sid);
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
