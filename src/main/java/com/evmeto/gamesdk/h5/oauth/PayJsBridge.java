/*
 * JavaScript bridge for the payment page: when the page script calls Js_call_Java_finish, the
 * boolean becomes a pay success or pay error callback before the base bridge handles the finish.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.webkit.JavascriptInterface;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;

final class PayJsBridge extends JsBridge {
  final PayPage payPage;

  PayJsBridge(PayPage page) {
    super(page);
    payPage = page;
  }

  @JavascriptInterface
  @Override
  public final void Js_call_Java_finish(boolean result) {
    AppUtils.logDebug(PayPage.PAY_TAG, "Js_call_Java_finish result:" + result);

    if (result) {
      SdkCallbackDispatcher.onPaySuccess();
    } else {
      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
    }
    super.Js_call_Java_finish(result);
  }
}
