package com.evmeto.gamesdk.view.h5;

/**
 * The error page's retry reloads the page through the layout's click listener.
 */
final class WebRetryListener implements ErrorRetryListener {
    final WebLayout webLayout;

    WebRetryListener(WebLayout layout) {
        webLayout = layout;
    }

    @Override
    public final void onRetry() {
        // With no click listener set, retry does nothing.
        if (webLayout.webClickListener != null) {
            webLayout.webClickListener.onReloadClick();
        }
    }
}
