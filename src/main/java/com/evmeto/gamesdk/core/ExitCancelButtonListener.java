/*
 * Click handler for a dialog's cancel button. It closes the dialog, then reports cancellation to
 * the caller as an error with CODE_CANCEL and a fixed message.
 */
package com.evmeto.gamesdk.core;

import android.view.View;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.view.DialogController;

final class ExitCancelButtonListener implements View.OnClickListener {
    final GameOverlayManager owner;
    final DialogController dialog;
    final DouyuCallback callback;

    ExitCancelButtonListener(GameOverlayManager owner, DialogController dialog, DouyuCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing when the callback reacts.
        callback.onError(DouyuCallback.CODE_CANCEL, "取消退出");
    }
}
