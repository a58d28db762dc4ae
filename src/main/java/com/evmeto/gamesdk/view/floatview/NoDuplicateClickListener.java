/*
 * Debounces clicks: onClick forwards to onDebouncedClick only when more than 1000 ms of wall-clock
 * time have passed since the last forwarded click.
 */
package com.evmeto.gamesdk.view.floatview;

import android.view.View;

import java.util.Calendar;

public abstract class NoDuplicateClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long clickTime = calendar.getTimeInMillis();
        // Dropped clicks do not update lastClickTime: after a click accepted at t, one at t+800 is
        // ignored and one at t+1001 passes.
        if (clickTime - lastClickTime > 1000) {
            lastClickTime = clickTime;
            onDebouncedClick();
        }

    }

    public abstract void onDebouncedClick();

}
