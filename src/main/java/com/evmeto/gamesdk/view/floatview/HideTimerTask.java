package com.evmeto.gamesdk.view.floatview;

import java.util.TimerTask;

/**
 * The 3 s timer: an untouched ball starts docking (message 0).
 */
final class HideTimerTask extends TimerTask {
    final FloatView floatView;

    HideTimerTask(FloatView view) {
        floatView = view;
    }

    @Override
    public final void run() {
        // Runs on the timer thread: it only checks the flags, and the animation runs where the
        // handler's messages are handled.
        if (!floatView.hideCancelled && !floatView.touching) {
            floatView.animationHandler.sendEmptyMessage(0);
        }
    }
}
