/*
 * Runs the exit on the UI thread: clears the stored login info and the floating window, reports
 * the held code and message as an SDK error, then closes the page, which finishes its activity.
 */
package com.evmeto.gamesdk.h5.oauth;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;

final class ExitRunnable implements Runnable {
  final ExitClickListener clickListener;

  ExitRunnable(ExitClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public final void run() {
    AppUtils.clearLoginInfo(clickListener.page.activity);
    FloatWindowManager.getInstance().dismiss();
    // call back failure
    SdkCallbackDispatcher.onSdkError(clickListener.code, clickListener.message);
    // dismiss web page
    clickListener.page.onCloseClick();
  }
}
