/*
 * Web page for binding a phone number or for identity validation, chosen by the valid_type
 * parameter, which sets its URL and title; ValidationJsBridge records the result. Both start
 * methods launch it for a result with request code 301, which PayPage.onActivityResult treats as a
 * bind result. The source parameter chooses its window layout.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.Activity;
import android.view.Gravity;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.http.ApiConfig;

public class ValidationPage extends WebPage {

  static final String BIND_TAG = ValidationPage.class.getSimpleName();

  static String TYPE_KEY = "valid_type";
  static String MOBILE_TYPE = "valid_mobile";
  static String ID_TYPE = "valid_id";

  public static void startBindMobilePage(Activity activity, String source) {
    AppUtils.logDebug(BIND_TAG, "startBindMobilePage source:" + source);
    DouyuSdkParams params = new DouyuSdkParams();
    params.put(TYPE_KEY, MOBILE_TYPE);
    params.put("source", source);
    // Request code 301 must match the check in PayPage.onActivityResult, or the bind result would
    // fall into its switch and be ignored.
    DouyuWebActivity.startWebActivityForResult(activity, ValidationPage.class, params, 301);
  }

  public static void startBindIdPage(Activity activity, String source) {
    AppUtils.logDebug(BIND_TAG, "startBindIDPage source:" + source);
    DouyuSdkParams params = new DouyuSdkParams();
    params.put(TYPE_KEY, ID_TYPE);
    params.put("source", source);
    DouyuWebActivity.startWebActivityForResult(activity, ValidationPage.class, params, 301);
  }


  @Override
  public final String getUrl() {
    // Stays null when valid_type is neither known type, and that null is returned as the URL.
    String url = null;
    final String type = sdkParams.get(TYPE_KEY, null);
    if (MOBILE_TYPE.equals(type)) {
      url = ApiConfig.BASE_URL + "/app/member/changePhone/";
    } else if (ID_TYPE.equals(type)) {
      url = ApiConfig.BASE_URL + "/v1/game/adultValid?tab=ID";
    }
    AppUtils.logDebug(BIND_TAG, "getUrl url:" + url);
    return url;
  }

  @Override
  protected final LayoutParams getLayoutConfig() {
    LayoutParams layoutParams = new LayoutParams();
    String source = sdkParams.get("source", null);
    // source_mine fills the window in portrait; in landscape it takes half the screen width plus
    // 88 dp on the left, e.g. 1080 px at density 2 gives 540 + 176 = 716 px.
    if ("source_mine".equals(source)) {
      final boolean portrait = DouyuGameSdk.getInstance().isGamePortrait();
      if (portrait) {
        layoutParams.portrait = true;
        layoutParams.width = LayoutParams.UNSET;
        layoutParams.height = LayoutParams.UNSET;
      } else {
        layoutParams.portrait = false;
        layoutParams.width =
            activity.getResources().getDisplayMetrics().widthPixels / 2 + (int) AppUtils.dipToPx(88);
        layoutParams.height = LayoutParams.UNSET;
        layoutParams.gravity = Gravity.LEFT;
      }
      // from pay
    } else if ("source_pay".equals(source)) {

      // Same size and orientation as the payment page that starts it.
      layoutParams.portrait = DouyuGameSdk.getInstance().isGamePortrait();
      layoutParams.width = (int) AppUtils.dipToPx(288);
      layoutParams.height = (int) AppUtils.dipToPx(294);
    } else {
      layoutParams.portrait = true;
      layoutParams.width = (int) AppUtils.dipToPx(288);
      layoutParams.height = (int) AppUtils.dipToPx(428);
      layoutParams.gravity = Gravity.CENTER;
    }
    return layoutParams;
  }

  @Override
  protected final String getTitle() {
    final String type = sdkParams.get(TYPE_KEY, null);
    if (MOBILE_TYPE.equals(type)) {
      return "绑定手机号";
    } else if (ID_TYPE.equals(type)) {
      return "实名认证";
    }
    return super.getTitle();
  }

  @Override
  public final void onCloseClick() {
    // RESULT_CANCELED is set before finishing so a closed validation page reaches the caller as a
    // failure; PayPage then reports a pay error.
    activity.setResult(Activity.RESULT_CANCELED);
    super.onCloseClick();
  }

  @Override
  public final JsBridge createJsBridge() {
    return new ValidationJsBridge(this);
  }
}
