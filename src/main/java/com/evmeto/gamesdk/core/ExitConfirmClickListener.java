/*
 * Confirm-side click handler. It closes the dialog, then dismisses the floating window, stops live
 * streaming for the stored activity and cancels downloads, and only then reports success with a
 * null result to the callback.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.view.View;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.download.DownloadManager;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;
import com.evmeto.livesdk.DouyuLiveSdk;

final class ExitConfirmClickListener implements View.OnClickListener {
    final GameOverlayManager owner;
    final DialogController dialog;
    final Activity activity;
    final DouyuCallback callback;

    ExitConfirmClickListener(GameOverlayManager owner, DialogController dialog, Activity activity, DouyuCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        FloatWindowManager.getInstance().dismiss();
        DouyuLiveSdk.getInstance().stopLive(activity);
        DownloadManager.getInstance().cancel();
        // Success is reported last, so the caller learns of it only after every teardown call has
        // returned.
        callback.onSuccess(null);
    }
}
