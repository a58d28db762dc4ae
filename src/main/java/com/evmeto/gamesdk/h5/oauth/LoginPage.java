package com.evmeto.gamesdk.h5.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.http.ApiConfig;

/**
 * The login page: it finishes with the authorization code, with REQUEST_CODE when the user logs
 * in through the installed client, or cancelled when closed.
 */
public class LoginPage extends WebPage {

  public static final String SWITCH_ACCOUNT_ACTION = "switch_account";

  /**
   * Serves as both the request code and, on the installed client path, the result code the caller
   * receives.
   */
  public static final int REQUEST_CODE = 400;

  public static void open(Activity activity, boolean switchAccount) {
    DouyuSdkParams params = new DouyuSdkParams().put(SWITCH_ACCOUNT_ACTION, String.valueOf(switchAccount));
    DouyuWebActivity.startWebActivityForResult(activity, LoginPage.class, params, REQUEST_CODE);
  }

  @Override
  public final String getUrl() {
    // switch_account carries "true" or "false" from open; a page started any other way sends
    // "false".
    return ApiConfig.BASE_URL + "/oauth/authorize?appid=" + AppUtils.getMetaAppId(activity)
        + "&scope=" + AppUtils.getMetaAppScope(activity)
        + "&" + SWITCH_ACCOUNT_ACTION + "=" + sdkParams.get(SWITCH_ACCOUNT_ACTION, "false");
  }

  // the page hands back its code, or the installed client choice, as a link that is no web page
  @Override
  protected final void openExternalUrl(String url) {
    String code = Uri.parse(url).getQueryParameter("code");
    // A link without a code means the user chose the installed client; the caller then gets
    // REQUEST_CODE in place of RESULT_OK.
    if (TextUtils.isEmpty(code)) {
      activity.setResult(REQUEST_CODE);
    } else {
      activity.setResult(Activity.RESULT_OK, new Intent().putExtra("code", code));
    }
    // Either way the page closes, so the caller's onActivityResult always follows a handed-back
    // link.
    activity.finish();
  }
}
