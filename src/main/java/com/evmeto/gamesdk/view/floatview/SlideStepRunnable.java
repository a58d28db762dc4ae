/*
 * Sends message 2 to the given handler again, so each run queues one more frame of the slide.
 */
package com.evmeto.gamesdk.view.floatview;

/**
 * Next frame of the edge slide.
 */
final class SlideStepRunnable implements Runnable {
    final FloatHandler handler;

    SlideStepRunnable(FloatHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.sendEmptyMessage(2);
    }
}
