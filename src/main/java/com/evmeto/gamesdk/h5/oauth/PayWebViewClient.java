/*
 * After each page load of the payment web view, builds the signed order parameters and passes them
 * to the page's init function; nothing is injected when building returns null.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.text.TextUtils;
import android.webkit.WebView;

final class PayWebViewClient extends WebClient {
  final PayPage payPage;

  PayWebViewClient(PayPage page) {
    super(page);
    payPage = page;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    final String payParams = payPage.buildSignedPayParams();
    if (!TextUtils.isEmpty(payParams)) {
      // escape for a single-quoted JS string literal
      payPage.loadUrl("javascript:init('"
          + payParams.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }
  }
}
