/*
 * JavaScript bridge for the validation page: on a true finish it stores the matching status flag
 * and sets RESULT_OK, which PayPage.onActivityResult reads under request code 301 before loading
 * the payment page.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.PrefsStore;

final class ValidationJsBridge extends JsBridge {

  final ValidationPage bindPage;

  ValidationJsBridge(ValidationPage page) {
    super(page);
    bindPage = page;
  }

  @JavascriptInterface
  @Override
  public final void Js_call_Java_finish(boolean result) {
    AppUtils.logDebug(ValidationPage.BIND_TAG, "Js_call_Java_finish result:" + result);
    if (result) {
      // The stored flag follows valid_type; mobile_status is the flag PayPage.loadStartUrl checks.
      String type = bindPage.sdkParams.get(ValidationPage.TYPE_KEY, null);
      if (ValidationPage.MOBILE_TYPE.equals(type)) {
        PrefsStore.putBoolean(bindPage.activity, "mobile_status", true);
      } else if (ValidationPage.ID_TYPE.equals(type)) {
        PrefsStore.putBoolean(bindPage.activity, "ident_status", true);
      }
      bindPage.activity.setResult(Activity.RESULT_OK);
    }
    super.Js_call_Java_finish(result);
  }
}
