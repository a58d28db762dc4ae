/*
 * Cancel-side click handler. It closes the dialog first, then passes CODE_CANCEL and a fixed
 * message to the callback's onError, so the caller gets no success result.
 */
package com.evmeto.gamesdk.core;

import android.view.View;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.view.DialogController;

final class ExitCancelClickListener implements View.OnClickListener {
    final GameOverlayManager owner;
    final DialogController dialog;
    final DouyuCallback callback;

    ExitCancelClickListener(GameOverlayManager owner, DialogController dialog, DouyuCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Uses the same code and message as the button variant, so callers cannot tell the two
        // apart.
        callback.onError(DouyuCallback.CODE_CANCEL, "取消退出");
    }
}
