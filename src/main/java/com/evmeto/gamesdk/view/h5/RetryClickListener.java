/*
 * Forwards a retry-button click to ErrorLayout's retryListener.onRetry, read at click time; a null
 * listener makes the click do nothing.
 */
package com.evmeto.gamesdk.view.h5;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ErrorLayout view;

    RetryClickListener(ErrorLayout layout) {
        view = layout;
    }

    @Override
    public final void onClick(View v) {
        if (view.retryListener != null) {
            view.retryListener.onRetry();
        }
    }

}
