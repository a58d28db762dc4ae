/*
 * A web page whose link comes from its launch params. open stores the url under "url", and getUrl
 * reads it back, giving null when it is absent.
 */
package com.evmeto.gamesdk.h5.oauth;

import android.content.Context;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.h5.DouyuWebActivity;

/**
 * Shows a link's page.
 */
public class DefaultWebPage extends WebPage {

  public static void open(Context context, String url) {
    DouyuWebActivity.startWebActivity(context, DefaultWebPage.class, new DouyuSdkParams().put("url", url));
  }

  @Override
  public final String getUrl() {
    return sdkParams.get("url", null);
  }
}
