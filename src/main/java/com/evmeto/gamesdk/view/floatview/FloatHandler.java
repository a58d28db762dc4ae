/*
 * Applies the floating button's icon changes and slide steps on the looper it is given, reading
 * and writing FloatView's package-private fields directly. Message 0 darkens the icon and starts
 * the press timer, and message 1 switches to a side icon. Message 2 advances one step of the edge
 * slide whose start, distance and step index FloatView.updatePosition sets.
 */
package com.evmeto.gamesdk.view.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FloatHandler extends Handler {
    final FloatView floatView;

    FloatHandler(FloatView view, Looper looper){
        super(looper);
        floatView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                floatView.setImageState(floatView.darkIconRes);
                floatView.cancelHide();
                floatView.startPressTimer();
                break;
            case 1:
                floatView.cancelPressTimer();
                if (floatView.dockedRight){
                    floatView.dockRequested = true;
                    floatView.setImageState(floatView.darkRightIconRes);
                } else {
                    floatView.setImageState(floatView.darkLeftIconRes);
                }
                break;
            case 2:
                // stepIndex reaches steps + 1 only after the last step has placed the view on its
                // target, so taps are re-enabled here once a slide ends.
                if (floatView.stepIndex == floatView.steps + 1){
                    floatView.clickEnabled = true;
                }
                 // The step count scales with distance: landscape margin 20, distance 540 and
                 // width 1080 give 20*2*540/1080 = 20 steps.
                 floatView.steps = (int) (floatView.edgeMargin * 2 * Math.abs(floatView.slideDistance) / floatView.screenWidth);
                if (floatView.stepIndex <= floatView.steps) {
                    // Linear interpolation from slideStartX toward slideStartX - slideDistance; at
                    // stepIndex == steps the view sits exactly on that target.
                    floatView.layoutParams.x = (int) (floatView.slideStartX - floatView.stepIndex * floatView.slideDistance/floatView.steps);
                    floatView.windowManager.updateViewLayout(floatView,floatView.layoutParams);
                    floatView.stepIndex++;
                    floatView.animationHandler.postDelayed(new SlideStepRunnable(this),16);
                }
                break;
        }
    }
}
