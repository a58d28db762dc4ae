/*
 * Click handler that closes a dialog, then passes its stored activity and the owner's exitPosition
 * to GameOverlayManager.returnHome.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.view.View;

import com.evmeto.gamesdk.view.DialogController;

final class ReturnHomeClickListener implements View.OnClickListener {
    final GameOverlayManager owner;
    final DialogController dialog;
    final Activity activity;

    ReturnHomeClickListener(GameOverlayManager owner, DialogController dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // exitPosition is read at click time, so a value the owner changes after construction is
        // still picked up.
        GameOverlayManager.returnHome(activity, owner.exitPosition);
    }
}
