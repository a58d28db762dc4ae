package com.evmeto.gamesdk.h5.oauth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the loading url for a reload, the error page for a failed load, and hands links that are
 * not web pages to the page's hooks.
 */
public class WebClient extends WebViewClient {
  final WebPage page;

  WebClient(WebPage page) {
    this.page = page;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // http and https links load in the WebView; any other scheme is the page talking to the SDK.
    if (url.startsWith("http")) {
      return false;
    }
    // Every non-web link passes through both hooks, the token first and then the page's own
    // handling.
    page.extractSdkToken(url);
    page.openExternalUrl(url);
    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Kept at start, so a reload returns to the page being loaded even when it failed to finish.
    page.currentUrl = url;
    page.webLayout.setErrorLayoutVisible(false);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    page.webLayout.setErrorLayoutVisible(true);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // The back button shows only when the WebView has history to go back to.
    page.webLayout.setBackViewVisible(view.canGoBack());
  }
}
