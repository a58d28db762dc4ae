/*
 * Forwards a back-button click to WebLayout's webClickListener.onBackClick, reading the field at
 * click time so a listener set later still receives it; with none set, the click does nothing.
 */
package com.evmeto.gamesdk.view.h5;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final WebLayout webLayout;

    BackClickListener(WebLayout layout) {
        webLayout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (webLayout.webClickListener != null) {
            webLayout.webClickListener.onBackClick();
        }
    }

}
