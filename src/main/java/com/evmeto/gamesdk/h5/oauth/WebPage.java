/*
 * Base for the SDK's hosted web pages. bind attaches a page to an activity and a WebLayout, sizes
 * the window from getLayoutConfig and sets up the title bar, then loadStartUrl loads getUrl.
 * Subclasses override the URL, layout, title, JavaScript bridge, web client and the
 * openExternalUrl and extractSdkToken hooks. The page is also the layout's listener for back,
 * close and reload. unbind clears the activity and layout references, so methods that touch the
 * layout need a bound page.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.http.GameApi;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.gamesdk.view.DialogLayoutBuilder;
import com.evmeto.gamesdk.view.h5.WebClickListener;
import com.evmeto.gamesdk.view.h5.WebLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面基类
 */
public abstract class WebPage implements WebClickListener {
  static final String LOG_TAG = WebPage.class.getSimpleName();

  protected Activity activity;

  protected WebLayout webLayout;

  protected DouyuSdkParams sdkParams;
  String currentUrl;

  final void checkLogin() {
    GameApi.getInstance().checkLogin(activity, new LoginCheckCallback(this));
  }

  // shows the message with a single exit button; exiting clears the login and reports the error
  final void showErrorDialog(String code, String message) {
    AppUtils.logDebug(LOG_TAG, "showErrorDialog msg:" + message);
    DialogController dialogController = new DialogController(activity);
    dialogController.showLayout(new DialogLayoutBuilder()
        .setCaption(message)
        .setButton("退出", new ExitClickListener(this, dialogController, code, message))
        .build(activity), Gravity.CENTER);
  }

  public abstract String getUrl();

  public boolean bind(Activity activity, WebLayout webLayout, DouyuSdkParams sdkParams) {
    AppUtils.logDebug(LOG_TAG, "bind");
    // Returns false before assigning any field, so a failed bind leaves the page's earlier state
    // as it was.
    if (activity == null || webLayout == null || sdkParams == null) {
      AppUtils.logError(LOG_TAG, "bind activity, webLayout, douyuSdkParams is null");
      return false;
    }
    this.activity = activity;
    this.webLayout = webLayout;
    // web layout click callbacks go to this page
    this.webLayout.setOnWebClickListener(this);
    this.sdkParams = sdkParams;
    // getLayoutConfig runs after sdkParams is set because subclasses read sdkParams inside it.
    LayoutParams layoutParams = getLayoutConfig();
    final boolean isPortrait = layoutParams.portrait;
    AppUtils.logDebug(LOG_TAG, "bind portrait:" + isPortrait);
    // width and height both unset: use a dark window background
    if (layoutParams.width == LayoutParams.UNSET && layoutParams.height == LayoutParams.UNSET) {
      activity.getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
    }
    Window window = activity.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    // set height and width
    wlp.width = layoutParams.width;
    wlp.height = layoutParams.height;
    wlp.gravity = layoutParams.gravity;
    window.setAttributes(wlp);

    if (showTitleBar()) {
      webLayout.setTitleViewVisible(true);
      webLayout.setTitle(getTitle());
    } else {
      webLayout.setTitleViewVisible(false);
    }

    if (shouldShowLoading()) {
      webLayout.applyStyle();
    }

    webLayout.setOuterCloseBtnVisible(showOuterCloseButton());
    return true;
  }

  protected boolean showOuterCloseButton() {
    return false;
  }

  public void unbind() {
    AppUtils.logDebug(LOG_TAG, "unbind");
    // Only activity and webLayout are cleared; sdkParams and currentUrl stay.
    this.activity = null;
    this.webLayout = null;
  }

  protected boolean shouldShowLoading() {
    return false;
  }

  protected String getTitle() {
    return "示例互娱";
  }

  protected boolean showTitleBar() {
    return true;
  }

  protected LayoutParams getLayoutConfig() {
    LayoutParams layoutParams = new LayoutParams();
    layoutParams.portrait = DouyuGameSdk.getInstance().isGamePortrait();
    return layoutParams;
  }

  public final void loadUrl(String url) {
    AppUtils.logDebug(LOG_TAG, "loadUrl url:" + url);
    webLayout.getWebView().loadUrl(url);
  }

  public void loadStartUrl() {
    // The override point for pages that must check something before loading, as PayPage does with
    // the phone binding.
    loadUrl(getUrl());
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  @Override
  public final void onBackClick() {
    AppUtils.logDebug(LOG_TAG, "onBackClick");
    // With no history to go back to, back does nothing; closing is left to onCloseClick.
    if (webLayout.getWebView().canGoBack()) {
      webLayout.getWebView().goBack();
    }
  }

  @Override
  public void onCloseClick() {
    AppUtils.logDebug(LOG_TAG, "onCloseClick");
    // Finishes the host activity; subclasses add their result or callback before or after this.
    activity.finish();
  }

  @Override
  public final void onReloadClick() {
    AppUtils.logDebug(LOG_TAG, "onReloadClick");
    // Reloads whatever currentUrl holds; this class only reads it.
    loadUrl(currentUrl);
  }

  public JsBridge createJsBridge() {
    return new JsBridge(this);
  }

  public WebClient createWebViewClient() {
    return new WebClient(this);
  }

  public final WebChromeClient createWebChromeClient() {
    return new ChromeClient(this);
  }

  // hook for opening an external url
  protected void openExternalUrl(String url) {}

  // hook for reading the sdkToken from a url
  protected void extractSdkToken(String url) {}



  /**
   * Flattens a JSON object string into a key-to-string map and signs it with AppUtils.signParams,
   * e.g. {"a":1} signs the map a to "1"; empty input or JSON that fails to parse returns an empty
   * string.
   */
  static String signJsonParams(String params) {
    if (!TextUtils.isEmpty(params)) {
      try {
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String key = iterator.next();
          map.put(key, jsonObject.getString(key));
        }
        return AppUtils.signParams(map);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return "";
  }
}
