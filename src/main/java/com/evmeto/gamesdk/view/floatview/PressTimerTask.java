package com.evmeto.gamesdk.view.floatview;

import java.util.TimerTask;

/**
 * The 600 ms timer: the dimmed ball shows its docked icon (message 1).
 */
final class PressTimerTask extends TimerTask {
    final FloatView floatView;

    PressTimerTask(FloatView view) {
        floatView = view;
    }

    @Override
    public final void run() {
        // Runs on the timer thread; a touch or a cancel after scheduling suppresses the message.
        if (!floatView.pressTimerCancelled && !floatView.touching) {
            floatView.animationHandler.sendEmptyMessage(1);
        }
    }
}
