/*
 * Forwards a click on the overlay close button to the same onCloseClick as the title-bar close, so
 * the listener cannot tell the two apart; with no listener set, nothing happens.
 */
package com.evmeto.gamesdk.view.h5;

import android.view.View;

final class OuterCloseClickListener implements View.OnClickListener {
    final WebLayout webLayout;

    OuterCloseClickListener(WebLayout layout) {
        webLayout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (webLayout.webClickListener != null) {
            webLayout.webClickListener.onCloseClick();
        }
    }

}
