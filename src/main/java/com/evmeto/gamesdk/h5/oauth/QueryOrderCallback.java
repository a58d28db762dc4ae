/*
 * Receives the order query result that the result dialog buttons start; it closes the progress
 * dialog, reports success or failure, and finishes the payment activity.
 */
package com.evmeto.gamesdk.h5.oauth;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.ErrorBean;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.http.HttpCallback;

final class QueryOrderCallback implements HttpCallback {
  final PayPage page;

  QueryOrderCallback(PayPage page) {
    this.page = page;
  }

  @Override
  public final void onSuccess(BaseResponse response) {
    ErrorBean bean = (ErrorBean) response;
    // Does nothing when the page was unbound (activity null) or the activity is already finishing,
    // so a late reply has no effect.
    if (page.activity != null && !page.activity.isFinishing()) {

      // 取消对话框
      if (page.progressDialog != null && page.progressDialog.isShowing()) {
        page.progressDialog.cancel();
      }

      // An error value of 0 means paid; any other value, like a request failure in onError, is
      // reported as a pay error.
      if (bean.getError() == 0) {
        SdkCallbackDispatcher.onPaySuccess();
      } else {
        SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
      }
      page.activity.finish();
    }
  }

  @Override
  public final void onError(String errorCode, String errorMsg) {
    if (page.activity != null && !page.activity.isFinishing()) {
      // 取消对话框
      if (page.progressDialog != null && page.progressDialog.isShowing()) {
        page.progressDialog.cancel();
      }
      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
      page.activity.finish();
    }
  }
}
