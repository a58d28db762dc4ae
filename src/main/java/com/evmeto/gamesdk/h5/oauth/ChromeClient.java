/*
 * Passes the web view's load progress, which runs from 0 to 100, to the progress bar of the page's
 * layout.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClient extends WebChromeClient {
  final WebPage page;

  ChromeClient(WebPage page) {
    this.page = page;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    page.webLayout.setProgressBar(newProgress);
  }
}
