/*
 * Caches the latest notice from a position 5 response in preferences. It takes the title, content
 * and time window of the first detail and normalizes a missing time window. All four keys are
 * written only when at least one of them differs from what is stored.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.bean.PosBean;
import com.evmeto.gamesdk.http.HttpCallback;

import java.util.List;

final class NoticeCallback implements HttpCallback {
    final GameOverlayManager manager;
    final Context context;

    NoticeCallback(GameOverlayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        PosBean posBean = (PosBean) response;
        AppUtils.logDebug(GameOverlayManager.TAG, "requestNoticePos http onSuccess");
        if (posBean != null && "5".equals(posBean.posId)) {
            // With no details, the empty strings stay. After the time check below, an empty notice
            // with both times "0" is compared and possibly stored.
            String title = "";
            String content = "";
            String startTime = "";
            String endTime = "";
            List<DetailBean> detailBeans = posBean.details;
            if (detailBeans != null && detailBeans.size() > 0) {
                DetailBean detailBean = detailBeans.get(0);
                title = detailBean.mtTitle;
                content = detailBean.mtContent;
                startTime = detailBean.getStartTime();
                endTime = detailBean.getEndTime();
            }

            // Both times must be present. If either is empty, both become "0", which matches the
            // stored defaults, so a notice without a window compares equal to one saved the same
            // way.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                startTime = "0";
                endTime = "0";
            }

            String lastNoticeTitle = PrefsStore.getString(context, "notice_title", "");
            String lastNoticeContent = PrefsStore.getString(context, "notice_content", "");
            String lastNoticeStartTime = PrefsStore.getString(context, "notice_starttime", "0");
            String lastNoticeEndTime = PrefsStore.getString(context, "notice_endtime", "0");
            AppUtils.logDebug(GameOverlayManager.TAG, "requestNoticePos curNoticeTitle:" + title + " curNoticeContent:" + content);

            // All four values are written together, so the stored notice stays consistent; for
            // example, a changed end time alone also rewrites the title and content.
            if (!(TextUtils.equals(title, lastNoticeTitle) && TextUtils.equals(content, lastNoticeContent) && TextUtils.equals(endTime, lastNoticeEndTime) && TextUtils.equals(startTime, lastNoticeStartTime))) {
                PrefsStore.putString(context, "notice_title", title);
                PrefsStore.putString(context, "notice_content", content);
                PrefsStore.putString(context, "notice_starttime", startTime);
                PrefsStore.putString(context, "notice_endtime", endTime);
            }
        }
    }

    @Override
    public final void onError(String code, String msg) {
        AppUtils.logError(GameOverlayManager.TAG, "requestExitPos onError code:" + code + " msg:" + msg);
    }
}
