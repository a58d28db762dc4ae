/*
 * Dismisses the task-reward dialog it was built with when clicked, with no further action.
 */
package com.evmeto.gamesdk.core;

import android.view.View;

import com.evmeto.gamesdk.view.DialogController;

final class TaskRewardCloseListener implements View.OnClickListener {
    final DialogController dialog;

    TaskRewardCloseListener(DialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
