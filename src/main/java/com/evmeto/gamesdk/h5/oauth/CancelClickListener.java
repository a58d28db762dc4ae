/*
 * Handles the cancel button of the payment result dialog. It closes the dialog, shows a progress
 * dialog that can't be dismissed, and asks the server for the order state through
 * checkWXPayResult. QueryOrderCallback then reports the outcome and finishes the activity.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.ProgressDialog;
import android.view.View;

import com.evmeto.gamesdk.http.GameApi;
import com.evmeto.gamesdk.view.DialogController;

final class CancelClickListener implements View.OnClickListener {

  final PayPage payPage;

  final DialogController dialog;

  CancelClickListener(PayPage page, DialogController dialog) {
    payPage = page;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // 取消 或 点击了查询同逻辑
    dialog.dismiss();

    // A new progress dialog is made only when none is showing, so repeated taps don't stack
    // dialogs.
    if (payPage.progressDialog == null || !payPage.progressDialog.isShowing()) {
      payPage.progressDialog = new ProgressDialog(payPage.activity);
      payPage.progressDialog.setMessage("查询订单状态中。。。");
      payPage.progressDialog.setCancelable(false);
      payPage.progressDialog.show();
    }

    GameApi.getInstance().checkWXPayResult(payPage.activity,
        payPage.sdkToken, new QueryOrderCallback(payPage));
  }
}
