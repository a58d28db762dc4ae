/*
 * Public entry point the game calls: a lazily created singleton that checks its inputs, stores the
 * last Activity or Context it is given and hands work to AuthProxyActivity (login), PayPage (pay)
 * and GameOverlayManager (splash and exit dialog). login and pay register their callback with
 * SdkCallbackDispatcher before running any checks, so even early failures go to the new callback.
 * The stored context is read later by AuthProxyActivity.finishLogin and by pay, so pay needs an
 * earlier call that set it as well as saved login tokens.
 */
package com.evmeto.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.BuildEnvironment;
import com.evmeto.gamesdk.core.GameOverlayManager;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.core.SdkValidityChecker;
import com.evmeto.gamesdk.core.SignatureBuilder;
import com.evmeto.gamesdk.h5.oauth.PayPage;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;

public class DouyuGameSdk {
	private static final String TAG = DouyuGameSdk.class.getSimpleName();
	public static boolean DEBUG = false;
	private static DouyuGameSdk instance;
	/**
	 * Last Activity or Context passed to login, getSplashBitmap, showExitDialog or checkSdkValid;
	 * each of these calls overwrites it.
	 */
	private Context mContext;
	private boolean isGamePortrait = true;
	private GameOverlayManager mPosConfManager = new GameOverlayManager();
	private DouyuGameSdk() { }

	public static DouyuGameSdk getInstance() {
		// The second check inside the class lock stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized(DouyuGameSdk.class) {
				if (instance == null) {
					instance = new DouyuGameSdk();
				}
			}
		}
		return instance;
	}

	public static void debugMode(boolean debug) {
		DEBUG = debug;
	}

	/**
	 * 授权登录
	 */
    public void login(Activity activity, DouyuCallback callback) {
        AppUtils.logDebug(TAG, "login");
		// The callback is registered before the null check, so a null callback replaces any
		// earlier one and the method then returns without reporting anything.
		SdkCallbackDispatcher.setLoginCallback(callback);
        if (callback == null) {
            AppUtils.logError(TAG, "login error, callback is null");
            return;
        }
        // A null activity or no network is reported to the login callback with an empty code and
        // message.
        if (activity == null) {
            SdkCallbackDispatcher.onLoginError("", "");
			return;
        }
		if (!AppUtils.isNetworkConnected(activity)) {
			SdkCallbackDispatcher.onLoginError("", "");
			return;
		}
		// Orientation is recorded at login time and later returned by isGamePortrait.
		isGamePortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        FloatWindowManager.getInstance().init(activity);
        mContext = activity;
        AuthProxyActivity.launch(mContext, false);
    }

	/**
	 * 支付
	 */
	public void pay(final DouyuSdkParams params, DouyuCallback callback) {
        AppUtils.logDebug(TAG, "pay params:" + params);
        SdkCallbackDispatcher.setPayCallback(callback);
        if (callback == null) {
            AppUtils.logError(TAG, "pay error, callback is null");
            return;
        }
		// Pay needs a stored context plus both access_token and openid in PrefsStore; without them
		// it fails with CODE_NEED_LOGIN_ERROR before the network or the params are checked.
		if (mContext == null || !isAuthed(mContext)) {
			SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_NEED_LOGIN_ERROR, "");
			return;
		}
		if (!AppUtils.isNetworkConnected(mContext)) {
			SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_NET_ERROR, "");
			return;
		}
		if (params == null) {
			SdkCallbackDispatcher.onPayError(DouyuCallback.CODE_DEV_ERROR, "支付订单为空");
			return;
		}
		PayPage.startPayPage(mContext, params);
    }

    /**
     * True only when both saved values are non-null and non-empty.
     */
    private boolean isAuthed(Context context) {
        String token = PrefsStore.getString(context, "access_token", null);
        String openid = PrefsStore.getString(context, "openid", null);
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid);
    }
	
	/**
	 * Returns the bitmap that GameOverlayManager.loadSplashBitmap gives, after starting the
	 * splash, exit-position and notice requests on this instance's manager. A null context returns
	 * null and leaves mContext unchanged.
	 */
	public Bitmap getSplashBitmap(Context context, boolean isPortrait) {
		AppUtils.logDebug(TAG, "getSplashBitmap");
		if (context == null) {
			AppUtils.logError(TAG, "getSplashBitmap error, context is null");
			return null;
		}
		mContext = context;
		Bitmap bitmap = GameOverlayManager.loadSplashBitmap(context, isPortrait);
		mPosConfManager.requestSplash(context);
		mPosConfManager.requestExitPosition(context);
		mPosConfManager.requestNotice(context);
		return bitmap;
	}

	public void showExitDialog(Activity activity, DouyuCallback callback) {
		AppUtils.logDebug(TAG, "showExitDialog");
		if (activity == null) {
			AppUtils.logError(TAG, "showExitDialog error, context is null");
			return;
		}
		mContext = activity;
		mPosConfManager.showExitDialog(activity, callback);
	}

	public void setSdkCallback(DouyuCallback callback) {
		AppUtils.logDebug(TAG, "setSdkCallback");
		SdkCallbackDispatcher.setSdkCallback(callback);
	}

	public String checkSdkValid(Activity activity) {
		this.mContext = activity;
		// BuildEnvironment is initialised before the validity check runs; this call also replaces
		// mContext.
		BuildEnvironment.initialize();
		return SdkValidityChecker.checkSdkValid(activity);
	}

	/**
	 * Returns the signature string SignatureBuilder computes for orderStr, not a yes-or-no result.
	 */
	public static String checkPaySignValid(String orderStr) {
		return SignatureBuilder.buildSign(orderStr);
	}

	public static String getSDKVersion() {
		return "3.0.8";
	}

	/**
	 * Null until one of the methods that set mContext has run; AuthProxyActivity.finishLogin then
	 * shows no hint window.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * True by default until login records the real orientation.
	 */
	public boolean isGamePortrait() {
		return isGamePortrait;
	}
}
