/*
 * Holds the methods the page's JavaScript calls. Finishing ends the page's activity whatever the
 * flag says, signing returns WebPage's signature of the given params, and checkLogin runs the
 * page's session check.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.webkit.JavascriptInterface;

/**
 * What the page calls on the SDK, as "dysdk".
 */
public class JsBridge {
  final WebPage page;

  JsBridge(WebPage page) {
    this.page = page;
  }

  @JavascriptInterface
  public void Js_call_Java_finish(boolean result) {
    page.activity.finish();
  }

  @JavascriptInterface
  public String Js_call_Java_sign(String params) {
    return WebPage.signJsonParams(params);
  }

  @JavascriptInterface
  public void Js_call_Java_checkLogin() {
    page.checkLogin();
  }
}
