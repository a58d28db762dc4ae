/*
 * Posted one second after the payment app is opened, this task hides the web layout and shows a
 * dialog asking whether payment finished; both buttons lead to the same order query.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.view.View;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.gamesdk.view.NoticeDialogBuilder;
import com.evmeto.gamesdk.view.SmallNoTitleDialogLayout;

final class ShowResultDialogTask implements Runnable {

  final PayPage page;

  ShowResultDialogTask(PayPage page) {
    this.page = page;
  }

  @Override
  public final void run() {
    // 将页面设置为不可见
    page.webLayout.setVisibility(View.INVISIBLE);
    AppUtils.logDebug(PayPage.PAY_TAG, "showWxPayResultDialog ");

    // Each run builds its own DialogController and listeners, so the task can run again after a
    // later openExternalUrl.
    DialogController dialogController = new DialogController(page.activity);

    NoticeDialogBuilder dialogBuilder = new NoticeDialogBuilder()
        .setTitle("请确认微信支付是否完成")
        .setMessage("取消", new CancelClickListener(page, dialogController))
        .setConfirm("确定", new ConfirmClickListener(page, dialogController));

    int width = (int) AppUtils.dipToPx(256);

    dialogController.showView(
        new SmallNoTitleDialogLayout(page.activity, dialogBuilder), width);
  }
}
