/*
 * Sends message 2 to the float view's animation handler, which starts the first frame of the
 * slide.
 */
package com.evmeto.gamesdk.view.floatview;

/**
 * First frame of the edge slide.
 */
final class SlideRunnable implements Runnable {
    final FloatView floatView;

    SlideRunnable(FloatView view) {
        floatView = view;
    }

    @Override
    public final void run() {
        floatView.animationHandler.sendEmptyMessage(2);
    }
}
