/*
 * The retry hook for the error page; WebRetryListener turns it into a reload.
 */
package com.evmeto.gamesdk.view.h5;

public interface ErrorRetryListener {

    void onRetry();
}
