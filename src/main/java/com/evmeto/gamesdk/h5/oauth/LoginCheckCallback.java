package com.evmeto.gamesdk.h5.oauth;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.RefreshTokenBean;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.http.HttpCallback;

/**
 * The session check: a refreshed token pair is stored; an error is shown with an exit button.
 */
final class LoginCheckCallback implements HttpCallback {
  final WebPage page;

  LoginCheckCallback(WebPage page) {
    this.page = page;
  }

  @Override
  public final void onSuccess(BaseResponse response) {
    // Only a code "0" reply reaches onSuccess, so this is the RefreshTokenBean that checkLogin
    // passed.
    RefreshTokenBean bean = (RefreshTokenBean) response;
    AppUtils.saveLoginInfo(page.activity, bean.getAccessToken(), bean.getOpenId());
  }

  @Override
  public final void onError(String code, String msg) {
    // Shows the server's code and message in the page's error dialog.
    page.showErrorDialog(code, msg);
  }
}
