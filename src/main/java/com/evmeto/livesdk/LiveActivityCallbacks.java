/*
 * Counts the app's started activities once LiveSdkProxy registers it. While proxy.started is true,
 * it broadcasts state 200 when the count leaves zero and state 100 when the last started activity
 * stops. It is registered and unregistered by the proxy, so it only sees lifecycle events between
 * startLive and stopLive.
 */
package com.evmeto.livesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LiveActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private int activityCount;
    final LiveSdkProxy proxy;

    LiveActivityCallbacks(LiveSdkProxy proxy) {
        this.proxy = proxy;
        activityCount = 0;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activityCount == 0 && proxy.started) {
            LiveSdkProxy.sendLiveState(activity, 200);
        }
        activityCount++;

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Checked before the decrement, so a count of 1 means this stop empties the app.
        if (activityCount == 1 && proxy.started) {
            LiveSdkProxy.sendLiveState(activity, 100);
        }
        // Registration happens from an activity that has already started, so its later stop
        // arrives with the count at 0: no 100 is sent and this guard keeps the count from going to
        // -1.
        if (activityCount > 0)
            activityCount--;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

}
