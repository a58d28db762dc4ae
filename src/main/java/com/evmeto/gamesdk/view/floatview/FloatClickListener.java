/*
 * Handles the ball's click through onDebouncedClick, which opens the manager's url as a
 * DefaultWebPage from the manager's context.
 */
package com.evmeto.gamesdk.view.floatview;

import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;

/**
 * A click on the ball opens its page.
 */
final class FloatClickListener extends NoDuplicateClickListener {
    final FloatWindowManager manager;

    FloatClickListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDebouncedClick() {
        DefaultWebPage.open(manager.context, manager.url);
    }
}
