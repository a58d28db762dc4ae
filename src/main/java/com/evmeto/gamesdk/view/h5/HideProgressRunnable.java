/*
 * Sets the layout's progress bar to GONE, so it stops taking up any space in the layout.
 */
package com.evmeto.gamesdk.view.h5;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final WebLayout webLayout;

    HideProgressRunnable(WebLayout layout) {
        webLayout = layout;
    }

    @Override
    public final void run() {
        webLayout.progressBar.setVisibility(View.GONE);
    }
}
