/*
 * Closes the dialog it was built with when clicked. Bubble dialogs use it for their close button,
 * so the bubble's action runs only through BubbleClickListener.
 */
package com.evmeto.gamesdk.core;

import android.view.View;

import com.evmeto.gamesdk.view.DialogController;

final class BubbleCloseListener implements View.OnClickListener {
    final DialogController dialog;

    BubbleCloseListener(DialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
