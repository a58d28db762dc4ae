/*
 * Runs the payment page. bind checks the order parameters from the game, and loadStartUrl first
 * sends users without a bound phone to ValidationPage. After each page load, PayWebViewClient
 * injects the signed order from buildSignedPayParams. For an external payment app, extractSdkToken
 * keeps the URL's token, openExternalUrl opens the app, and a delayed ShowResultDialogTask asks
 * the user, whose answer starts an order query. Results come back through PayJsBridge,
 * onActivityResult, QueryOrderCallback or closing the page.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.http.ApiConfig;
import com.evmeto.gamesdk.view.h5.WebLayout;

import java.util.Map;

import org.json.JSONObject;

public class PayPage extends WebPage {
  static final String PAY_TAG = PayPage.class.getSimpleName();

  /**
   * Set by extractSdkToken; while it is empty, openExternalUrl reports a failure instead of
   * opening the app.
   */
  String sdkToken = "";

  ProgressDialog progressDialog;

  /**
   * Bound to the main looper so ShowResultDialogTask runs on the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Created once by openExternalUrl and reused; unbind removes any pending post of it.
   */
  private Runnable wxPayCheckTask = null;

  public static void startPayPage(Context context, DouyuSdkParams params) {
    AppUtils.logDebug(PAY_TAG, "startPayPage");
    DouyuWebActivity.startWebActivity(context, PayPage.class, params);
  }

  @Override
  public final String getUrl() {
    return ApiConfig.BASE_URL + "/App/Pay/cps";
  }

  @Override
  protected final String getTitle() {
    return "支付";
  }

  @Override
  protected final LayoutParams getLayoutConfig() {
    LayoutParams params = new LayoutParams();
    params.portrait = DouyuGameSdk.getInstance().isGamePortrait();
    params.width = (int) AppUtils.dipToPx(288);
    params.height = (int) AppUtils.dipToPx(294);
    return params;
  }

  @Override
  public final void onCloseClick() {
    super.onCloseClick();
    SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_CANCEL, "支付取消");
  }

  @Override
  public final boolean bind(Activity activity, WebLayout webLayout, DouyuSdkParams douyuSdkParams) {
    // super.bind runs first so sdkParams is set before it is read below; its result is returned
    // only if the order passes the checks.
    final boolean isBindSuccess = super.bind(activity, webLayout, douyuSdkParams);
    // Any value other than "v2", null included, takes the v1 branch, which writes v1 back into the
    // params.
    final String methodVersion = sdkParams.get("method_version", null);
    // v2 方式调支付 传过来的参数有特殊标示
    if ("v2".equals(methodVersion)) {
      final String orderId = sdkParams.get("third_order_id", null);
      final String area = sdkParams.get("area_id", null);
      final String roleName = sdkParams.get("role_name", null);
      final String title = sdkParams.get("title", null);
      final String amount = sdkParams.get("amount", null);
      final String sign = sdkParams.get("sign", null);
      final String callback = sdkParams.get("callback", null);

      // v2 needs all seven values non-empty; for example, a missing sign fails here with a
      // developer error and finishes the activity.
      boolean checkParams = !TextUtils.isEmpty(orderId)
          && !TextUtils.isEmpty(area)
          && !TextUtils.isEmpty(roleName)
          && !TextUtils.isEmpty(title)
          && !TextUtils.isEmpty(amount)
          && !TextUtils.isEmpty(sign)
          && !TextUtils.isEmpty(callback);

      // 检测必填参数
      if (!checkParams) {
        SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "订单号，游戏区，角色名，标题，金额，签名，Callback为空");
        activity.finish();
        return false;
      } else {
        // 分为字符串的单位 整型参数
        try {
          // amount must parse as an int: "600" passes, while "6.00" or a value past
          // Integer.MAX_VALUE throws and fails the order.
          Integer.valueOf(sdkParams.get("amount", null));
        } catch (NumberFormatException e) {
          SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "amount应为整型数据单位为分");
          activity.finish();
          return false;
        }
      }
    } else {
      // v1 版本 方式调支付
      sdkParams.put("method_version", "v1");
      // v1 requires only the order id and the callback.
      final String orderId = sdkParams.get("third_order_id", null);
      final String callback = sdkParams.get("callback", null);
      if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(callback)) {
        SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "订单号，Callback为空");
        activity.finish();
        return false;
      }
    }
    // An order that fails validation has returned false above, so the page is not loaded.
    return isBindSuccess;
  }

  @Override
  public final void unbind() {
    // Drops a pending result dialog task so it can't run after the activity and layout references
    // are cleared.
    if (wxPayCheckTask != null) {
      mainHandler.removeCallbacks(wxPayCheckTask);
    }
    super.unbind();
  }

  @Override
  public final void loadStartUrl() {
    // Unless mobile_status reads true, the user is sent to bind a phone first, and the payment URL
    // loads only when that page returns RESULT_OK.
    if (!PrefsStore.getBoolean(activity, "mobile_status")) {
      // unbind mobile startBindMobilePage
      ValidationPage.startBindMobilePage(activity, "source_pay");
    } else {
      super.loadStartUrl();
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // bind result
    if (requestCode == 301) {
      if (resultCode == Activity.RESULT_OK) {
        super.loadStartUrl();
      } else {
        SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
        activity.finish();
      }
      // pay result
    } else {
      switch (requestCode) {
        // Code 10 carries a pay_result extra compared case-insensitively; a missing intent or any
        // other value counts as failure, and every path finishes the activity.
        case 10:
          if (data != null) {
            final String payResult = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
              SdkCallbackDispatcher.onPaySuccess();
            } else if ("cancel".equalsIgnoreCase(payResult)) {
              SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_CANCEL, "支付取消");
            } else {
              SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
            }
          } else {
            SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
          }
          activity.finish();
          break;
        // Code 400 is taken as success with no data checked; other codes are ignored.
        case 400:
          SdkCallbackDispatcher.onPaySuccess();
          activity.finish();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public final JsBridge createJsBridge() {
    return new PayJsBridge(this);
  }

  @Override
  public final WebClient createWebViewClient() {
    return new PayWebViewClient(this);
  }

  final String buildSignedPayParams() {
    // Stays null on a failed check or an exception, which makes PayWebViewClient skip the
    // injection.
    String payParams = null;
    String appId = AppUtils.getAppId(activity);
    String accessToken = PrefsStore.getString(activity, "access_token", null);
    String openId = AppUtils.getMetaAppId(activity);

    String channel1Id = AppUtils.getChannel1Id(activity);
    String channel2Id = AppUtils.getChannel2Id(activity);
    // check appid channel1id channel2Id
    if (TextUtils.isEmpty(appId)
        || TextUtils.isEmpty(channel1Id)
        || TextUtils.isEmpty(channel2Id)) {

      // Checks run in the order channel info, access token, authorization id, so only the first
      // missing value is reported, each with its own error code.
      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "未获取到渠道包信息");
      activity.finish();
    } else if (TextUtils.isEmpty(accessToken)) {
      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_NEED_LOGIN_ERROR, "没有登录");
      activity.finish();
    } else if (TextUtils.isEmpty(openId)) {
      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "未获取到授权信息");
      activity.finish();
    } else {
      try {
        // Environment values are put into the map returned by getParams, replacing any same-named
        // keys the game passed.
        Map<String, String> params = sdkParams.getParams();
        params.put("app_id", appId);
        params.put("access_token", accessToken);
        params.put("oauth2id", openId);
        params.put("app_version", AppUtils.getVersionName(activity));
        params.put("sdk_version", DouyuGameSdk.getSDKVersion());
        params.put("channel_1", channel1Id);
        params.put("channel_2", channel2Id);
        params.put("timestamp", AppUtils.getTimestampSeconds());
        params.put("imei", AppUtils.getDeviceId(activity));
        params.put("mac", AppUtils.getWifiMacAddress(activity));
        JSONObject jsonObject = new JSONObject();
        for (String key : params.keySet()) {
          jsonObject.put(key, params.get(key));
        }
        // sdk_sign is added only to the JSON, after params is signed, so it is not part of what it
        // signs.
        jsonObject.put("sdk_sign", AppUtils.signParams(params));
        payParams = jsonObject.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return payParams;
  }

  @Override
  protected final void openExternalUrl(String url) {

    // The later order query sends sdkToken, so without one the payment fails before any app is
    // opened.
    if (TextUtils.isEmpty(sdkToken)) {

      SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_PAY_ERROR, "支付失败");
      activity.finish();
      return;
    }

    try {
      // A URL no installed activity can handle makes startActivity throw; the catch shows a toast
      // and posts no check task.
      Intent wxIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(wxIntent);
      if (wxPayCheckTask == null) {
        wxPayCheckTask = new ShowResultDialogTask(this);
      }

      if (mainHandler != null) {
        // One second later the result dialog covers the page; since the task is reused, each call
        // posts another run.
        mainHandler.postDelayed(wxPayCheckTask, 1000);
      }
    } catch (Exception e) {
      Toast.makeText(activity, "未安装微信或版本不支持", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected final void extractSdkToken(String url) {

    if (TextUtils.isEmpty(url)) {

      sdkToken = "";
    } else {
      // Takes everything after the last &sdkToken=, e.g. ...?id=7&sdkToken=ab12 gives ab12; no
      // marker, or nothing after it, gives an empty token.
      int lastIndex = url.lastIndexOf("&sdkToken=");
      if (lastIndex == -1) {
       sdkToken = "";
      } else {
        String token = "";
        lastIndex = lastIndex + "&sdkToken=".length();
        if (url.length() >= lastIndex) {
          token = url.substring(lastIndex);
        }
       sdkToken = token;
      }
    }
  }
}
