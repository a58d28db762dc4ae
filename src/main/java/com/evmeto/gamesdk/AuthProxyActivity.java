/*
 * Drives one login or account-switch attempt. It first obtains storage permission where the
 * platform needs it. It then sends the SDK config and app-update requests together and opens the
 * web login page once both have answered. It exchanges the returned code for login info and passes
 * through any binding and notice steps. The callback helper classes write the package-private
 * fields (sdkConfig, the two gate flags, noticeText, handler, noticeDialog) directly and call back
 * into requestLoginInfo, finishLogin and finishWithError, the two normal ends, both of which
 * report to SdkCallbackDispatcher and finish the activity.
 */
package com.evmeto.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.evmeto.gamesdk.bean.SdkConfigBean;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.GameOverlayManager;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.download.DownloadManager;
import com.evmeto.gamesdk.h5.oauth.LoginPage;
import com.evmeto.gamesdk.h5.oauth.ValidationPage;
import com.evmeto.gamesdk.http.GameApi;
import com.evmeto.gamesdk.view.LoginSuccessHintWindow;
import com.evmeto.gamesdk.view.NoticeDialog;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;
import com.evmeto.socialize.DYShareAPI;

public class AuthProxyActivity extends Activity {
    static final String TAG = AuthProxyActivity.class.getSimpleName();
    private ProgressDialog loadingDialog;
    /**
     * Delay in milliseconds before AuthTimeoutHandler starts app-based authorization for message
     * 100.
     */
    private int requestDelay = 1000;
    SdkConfigBean sdkConfig;
    /**
     * Created in initSdk and set to null in onDestroy; callbacks test it for null before posting
     * to it.
     */
    AuthTimeoutHandler handler;
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    NoticeDialog noticeDialog;
    /**
     * Taken from the launch intent; it decides whether results go to the login callbacks or to the
     * SDK error callback, where a successful switch is reported with CODE_SWITCH_ACCOUNT.
     */
    boolean switchAccount = false;
    /**
     * Filled with the nickname from the login response and shown in the success hint window.
     */
    String noticeText = "";
    /**
     * Two-flag gate: SdkConfigCallback sets sdkConfigLoaded and AuthCheckCallback sets verifyDone,
     * and the login page opens only when a callback finds both true.
     */
    boolean sdkConfigLoaded,verifyDone;

    public static void launch(Context context, boolean switchAccount) {
        AppUtils.logDebug(TAG, "starAuthProxyActivity switchAccount:" + switchAccount);
        Intent intent = new Intent(context, AuthProxyActivity.class);
        intent.putExtra(LoginPage.SWITCH_ACCOUNT_ACTION, switchAccount);
        // The new-task flag lets callers pass a non-Activity Context, such as the one
        // SwitchAccountDialogListener takes from DouyuGameSdk.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and later the storage permission is granted at run time; initSdk runs now only
        // if write access is already granted, otherwise it runs from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, storagePermissions, 1);
                }else {
                    initSdk();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initSdk();
        }
    }

    private void initSdk() {
        // Both flags are reset so that both responses must arrive again for this attempt.
        sdkConfigLoaded = verifyDone = false;
        DownloadManager.init(this);
        AppUtils.logDebug(TAG, "onCreate");
        handler = new AuthTimeoutHandler(this);
        AppUtils.clearLoginInfo(this);
        if (getIntent() != null) {
            switchAccount = getIntent().getBooleanExtra(LoginPage.SWITCH_ACCOUNT_ACTION, false);
        }
        showLoadingDialog();
        AppUtils.logDebug(TAG, "requestSdkConfig");
        // The two requests are sent one after the other and their callbacks may return in either
        // order, which is why the flag gate is needed.
        GameApi.getInstance().getSdkConfig(this, new SdkConfigCallback(this));
        GameApi.getInstance().getAppUpdateInfo(this,new AuthCheckCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message 100 is removed so a pending app authorization cannot fire after destruction; the
        // notice dialog's dismiss listener is cleared before dismissing it, so this dismissal does
        // not call finishLogin.
        dismissLoadingDialog();
        DownloadManager.release();
        if (handler != null) {
            handler.removeMessages(100);
            handler = null;
        }
        if (noticeDialog != null) {
            noticeDialog.setOnDismissListener(null);
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebug(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case 301:
                if (resultCode == RESULT_OK) {
                    // If verification is switched on and ident_status is still false, the ID
                    // binding page opens and the break skips requestNotice; the flow continues
                    // when that page returns its own result.
                    if (sdkConfig != null && sdkConfig.isVerifiedSwitch() && !PrefsStore.getBoolean(this, "ident_status")) {
                        ValidationPage.startBindIdPage(this, null);
                        break;
                    }
                    requestNotice();
                } else {
                    // Any result other than RESULT_OK from a binding page ends the attempt as a
                    // user cancel.
                    finishWithError(DouyuCallback.CODE_CANCEL, "");
                }
                break;
            case 302:
                if (resultCode == RESULT_OK) {
                    if (sdkConfig != null && sdkConfig.isVerifiedSwitch() && !PrefsStore.getBoolean(this, "mobile_status")) {
                        ValidationPage.startBindMobilePage(this, null);
                    }else {
                        requestNotice();
                    }
                } else {
                    finishWithError(DouyuCallback.CODE_CANCEL, "");
                }
                break;
            case LoginPage.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Cookies set during the web login are persisted before continuing: flush on
                    // API 21 and later, CookieSyncManager on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().flush();
                    } else {
                        CookieSyncManager.getInstance().sync();
                    }
                    // A missing intent or an empty code counts as a server error.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
                        requestLoginInfo(data.getStringExtra("code"));
                    } else {
                        finishWithError(DouyuCallback.CODE_SERVER_ERROR, "");
                    }
                } else if (resultCode == LoginPage.REQUEST_CODE) {
                    if (AppUtils.isAppInstalled(this, DYShareAPI.DOUYU_PACKAGE_NAME, 10249000)) {
                        // authorize through the installed app after a short delay
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(100, requestDelay);
                        }
                    } else {
                        Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                        finishWithError(DouyuCallback.CODE_SERVER_ERROR,"");
                        AppUtils.openBrowser(this);
                    }
                } else {
                    finishWithError(DouyuCallback.CODE_CANCEL, "");
                }
                break;
            default:
                // Other request codes, including any used by DYShareAPI's own flows, are passed on
                // to it.
                DYShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Receives the authorization code either from the web login result or from AuthVerifyListener;
     * LoginInfoCallback continues the flow.
     */
    final void requestLoginInfo(String data) {
        AppUtils.logDebug(TAG, "requestLoginInfo code:" + data);
        showLoadingDialog();
        GameApi.getInstance().getLoginInfo(this, data, new LoginInfoCallback(this));
    }

    /**
     * Called once a binding page succeeds; NoticeCallback fetches the sid and then shows the
     * notice or calls finishLogin.
     */
    private void requestNotice() {
        GameApi.getInstance().getSidInfo(this, new NoticeCallback(this));
    }

    /**
     * Shows the success hint, shows or hides the floating ball according to sdkConfig, and sends
     * the game-start point. It then hands data, the sid, to the game as either a switch-account
     * signal or a login success. A null sdkConfig, left by a failed config request, dismisses the
     * ball.
     */
    final void finishLogin(String data) {
        String text = noticeText;
        // The hint uses DouyuGameSdk's stored context rather than this activity, which finishes at
        // the end of this method; if that context is null no hint is shown.
        final Context context = DouyuGameSdk.getInstance().getContext();
        if (context != null) {
            LoginSuccessHintWindow hintWindow = new LoginSuccessHintWindow(context, text);
            hintWindow.setListener(new SwitchAccountDialogListener(this, context));
            hintWindow.show();
        }
        if (sdkConfig != null && sdkConfig.isBallSwitch() && !TextUtils.isEmpty(sdkConfig.getBallUrl())) {
            FloatWindowManager.getInstance().show(sdkConfig.getBallUrl());
            GameOverlayManager.requestOverlayConfig(this);
        } else {
            FloatWindowManager.getInstance().dismiss();
        }
        GameApi.getInstance().sendGameStartPoint(this);
        dismissLoadingDialog();
        // In switch mode a successful login is reported through onSdkError with
        // CODE_SWITCH_ACCOUNT, and the sid is passed as the message.
        if (switchAccount) {
            SdkCallbackDispatcher.onSdkError(DouyuCallback.CODE_SWITCH_ACCOUNT, data);
        } else {
            SdkCallbackDispatcher.onLoginSuccess(new DouyuSdkParams().put(DouyuSdkParams.SID, data));
        }
        finish();
    }

    private void showLoadingDialog() {
        // A new non-cancelable dialog is created only when none is showing, so the calls from
        // initSdk and requestLoginInfo do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("\u6388\u6743\u4e2d\u3002\u3002\u3002");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    final void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already closed, which lets callbacks call it
        // without checking first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    void finishWithError(String errorCode, String msg) {
        AppUtils.clearLoginInfo(this);
        dismissLoadingDialog();
        // In switch mode the float window is dismissed and the error goes to the general SDK
        // callback; otherwise it goes to the login callback. In both cases the activity finishes.
        if (switchAccount) {
            AppUtils.clearLoginInfo(this);
            FloatWindowManager.getInstance().dismiss();
            SdkCallbackDispatcher.onSdkError(errorCode, msg);
        } else {
            SdkCallbackDispatcher.onLoginError(errorCode, msg);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result (as when the request is interrupted) or a different request
        // code all end the attempt as a user cancel.
        if (requestCode != 1 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finishWithError(DouyuCallback.CODE_CANCEL, "");
        } else {
            initSdk();
        }
    }

}
