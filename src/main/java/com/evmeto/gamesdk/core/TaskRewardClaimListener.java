/*
 * Handles the claim button of the task-reward dialog: it closes the dialog, then opens the task
 * page URL stored under h5_task_entry. If no URL is stored, the click only closes the dialog.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;
import com.evmeto.gamesdk.view.DialogController;

final class TaskRewardClaimListener implements View.OnClickListener {
    final DialogController dialog;
    final Context context;

    TaskRewardClaimListener(DialogController dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        String taskUrl = PrefsStore.getString(context, "h5_task_entry", null);
        if (!TextUtils.isEmpty(taskUrl)) {
            DefaultWebPage.open(context, taskUrl);
        }
    }
}
