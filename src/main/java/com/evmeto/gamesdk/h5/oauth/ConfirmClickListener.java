/*
 * Handles the confirm button of the payment result dialog the same way as the cancel button:
 * either answer leads to a server-side order query rather than trusting the user's choice.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.ProgressDialog;
import android.view.View;

import com.evmeto.gamesdk.http.GameApi;
import com.evmeto.gamesdk.view.DialogController;

final class ConfirmClickListener implements View.OnClickListener {
  final PayPage payPage;

  final DialogController dialog;

  ConfirmClickListener(PayPage page, DialogController dialog) {
    payPage = page;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    // Reuses a progress dialog that is already showing; setCancelable(false) keeps it up until
    // QueryOrderCallback cancels it.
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
