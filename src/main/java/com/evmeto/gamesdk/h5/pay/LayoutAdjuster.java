package com.evmeto.gamesdk.h5.pay;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A full-screen window does not resize for the soft keyboard, so the page is shortened to the
 * part the keyboard leaves visible, keeping its input fields in sight.
 */
public final class LayoutAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View content;
    private int visibleHeight;

    private LayoutAdjuster(View content) {
        this.content = content;
    }

    public static void adjust(Activity activity) {
        // The activity's own root, the first child of the content frame, so the content view must
        // already be set.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjuster(content));
    }

    @Override
    public final void onGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        int height = frame.bottom - frame.top;
        // Global layout fires often, and requestLayout below triggers it again; resizing only on a
        // changed visible height keeps that from looping.
        if (height != visibleHeight) {
            visibleHeight = height;
            // E.g. root 1920 px, visible 1000: 920 > 480, so height 1000; visible 1800: 120 < 480,
            // so MATCH_PARENT.
            int fullHeight = content.getRootView().getHeight();
            // a keyboard covers more than a quarter of the window; less is a bar or nothing
            content.getLayoutParams().height = fullHeight - height > fullHeight / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
        }
    }
}
