/*
 * Exit button of the dialog from WebPage.showErrorDialog; it closes the dialog and posts
 * ExitRunnable to the UI thread, carrying the error code and message to report.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.view.View;

import com.evmeto.gamesdk.view.DialogController;

final class ExitClickListener implements View.OnClickListener {
  final WebPage page;

  final String code;

  final String message;

  final DialogController dialog;

  ExitClickListener(WebPage page, DialogController dialog, String code, String message) {
    this.page = page;
    this.dialog = dialog;
    this.code = code;
    this.message = message;
  }


  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    page.activity.runOnUiThread(new ExitRunnable(this));
  }
}
