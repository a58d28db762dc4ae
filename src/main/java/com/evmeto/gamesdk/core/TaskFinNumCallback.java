/*
 * Handles the HTTP reply carrying a finished-task count for an activity. A positive count shows
 * the task reward dialog, while a null reply, a count of zero or less, or any error falls back to
 * requesting a bubble.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.TaskFinNumBean;
import com.evmeto.gamesdk.http.HttpCallback;

final class TaskFinNumCallback implements HttpCallback {
    final Activity activity;

    TaskFinNumCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        // Assumes the HTTP layer delivers a TaskFinNumBean here; any other BaseResponse type would
        // throw ClassCastException.
        TaskFinNumBean bean = (TaskFinNumBean) response;
        if (bean != null && bean.getFinNum() > 0) {
            GameOverlayManager.showTaskRewardDialog(bean.getFinNum());
        } else {
            GameOverlayManager.requestBubble(activity);
        }
    }

    @Override
    public final void onError(String code, String msg) {
        AppUtils.logError(GameOverlayManager.TAG, "onError code:" + code + " msg:" + msg);
        GameOverlayManager.requestBubble(activity);
    }
}
