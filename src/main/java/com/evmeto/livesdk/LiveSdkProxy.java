/*
 * Carries out the live requests. startLive checks the activity, the appId and that the client
 * named by DOUYU_PACKAGE_NAME is installed at a high enough version, otherwise opening a download
 * page. It then registers a LiveActivityCallbacks on the Application, sets started and launches
 * the client with an intent signed by an MD5 over the request fields and part of the key. The
 * callbacks read started to report foreground and background changes through sendLiveState.
 * stopLive unregisters them, clears started and broadcasts state 300, so started keeps
 * registration and unregistration paired.
 */
package com.evmeto.livesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * <b>功能：</b>对斗鱼客户端进行判断，进行SDK的相关逻辑处理  <br>
 */

public final class LiveSdkProxy {
    private static final String DOUYU_PACKAGE_NAME = "air.tv.douyu.android";
    private static final String START_DOUYU_ACTIVITY_ACTION = "com.evmeto.action.START_SCREEN_LIVE";
    private static final String DOUYU_GAME_STATE_CHANGE_ACTION = "com.evmeto.action.GAME_STATE_CHANGE";
    private static final String DOUYU_GAME_SDK_KEY = "YOUR_DOUYU_GAME_SDK_KEY_PLACEHOLDER";
    private static final int EXIT_LIVE_STATE = 300;
    //活动生命周期回调函数
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    //是否开启了直播
    boolean started;

    public LiveSdkProxy() {
        lifecycleCallbacks = new LiveActivityCallbacks(this);
        started = false;
    }

    /**
     * 启动直播
     */
    public final void startLive(Activity activity, String appId) {
        if (activity == null) {
            Log.e(DouyuLiveSdk.TAG, "startLive activity is null");
            return;
        }
        // isValidAppId rejects input here before any toast-free path: "abc" or "0" shows the toast
        // and returns without registering anything.
        if (!isValidAppId(appId)) {
            Log.e(DouyuLiveSdk.TAG, "startLive appid " + appId + " not int");
            Toast.makeText(activity, "请输入正确的appid", Toast.LENGTH_SHORT).show();
            return;
        }
        // SdkUtils.isPackageInstalled also requires version code 10252200 or higher, so an older
        // install takes this download branch too.
        if (!SdkUtils.isPackageInstalled(activity, DOUYU_PACKAGE_NAME)) {
            Toast.makeText(activity, "请下载安装最新斗鱼客户端", Toast.LENGTH_LONG).show();
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                StringBuilder builder = new StringBuilder("https://www.evmeto.com/client/mobile");
                builder.append("?");
                builder.append("appid=").append(appId);
                intent.setData(Uri.parse(builder.toString()));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        //注册生命周期监听  开起直播
        if (!started)
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // started is set before the launch below, so it stays true and the callbacks keep
        // reporting even if startActivity throws.
        started = true;
        //向斗鱼客户端申请直播  跳转并开启直播
        try {
            String packageName = activity.getPackageName();
            // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            Intent intent = new Intent(START_DOUYU_ACTIVITY_ACTION);
            intent.putExtra("app_id", appId);
            intent.putExtra("app_package_name", packageName);
            intent.putExtra("sdk_version", DouyuLiveSdk.getSDKVersion());
            intent.putExtra("timestamp", timestamp);

            // Takes the 30 characters at indexes 3 to 32; a key shorter than 33 characters throws
            // StringIndexOutOfBoundsException, caught below as a launch failure.
            String keyPostion = DOUYU_GAME_SDK_KEY.substring(3, 33);
            // The hashed text is exactly
            // app_id=…&app_package_name=…&timestamp=…&sdk_version=…&key=…, with timestamp before
            // sdk_version unlike the extras order; any change in order or separators changes the
            // sign.
            intent.putExtra("sign", SdkUtils.md5(new StringBuffer("app_id=").append(appId)
                    .append("&app_package_name=").append(packageName)
                    .append("&timestamp=").append(timestamp)
                    .append("&sdk_version=").append(DouyuLiveSdk.getSDKVersion())
                    .append("&key=").append(keyPostion)
                    .toString()));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } catch (Exception e) {
            // Any exception in the block lands here, including the substring or signing steps, not
            // only a missing handler.
            Log.e(DouyuLiveSdk.TAG, "startLive No Activity found to handle Intent");
            Toast.makeText(activity, "打开斗鱼客户端失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 结束直播
     */
    public final void stopLive(Activity activity) {
        if (activity == null) {
            Log.e(DouyuLiveSdk.TAG, "stopLive activity is null");
            return;
        }
        Log.d(DouyuLiveSdk.TAG, "stopLive mIsStarted:" + started);
        // A repeated stopLive, or one without a prior start, only logs: nothing is unregistered or
        // broadcast.
        if (started) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            started = false;
            sendLiveState(activity, EXIT_LIVE_STATE);
        }
    }

    /**
     * 向斗鱼客户端发送直播状态
     */
    static void sendLiveState(Context context, int state) {
        // The broadcast names no package, so every receiver registered for the action gets it; 200
        // is sent when the first activity starts, 100 when the last stops, 300 from stopLive.
        Log.d(DouyuLiveSdk.TAG, "sendLiveState state:" + state);
        Intent intent = new Intent(DOUYU_GAME_STATE_CHANGE_ACTION);
        intent.putExtra("game_state", state);
        intent.putExtra("sdk_version", DouyuLiveSdk.getSDKVersion());
        context.sendBroadcast(intent);
    }

    /**
     * 判断appid 是否为大于0的int
     *
     * @return true 有效
     */
    private static boolean isValidAppId(String appId) {
        // null, "abc" and values beyond int range all throw NumberFormatException and leave num at
        // 0; "0" and "-5" parse but fail num <= 0; "42" stays valid.
        boolean isValid = true;
        int num = 0;
        try {
            num = Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            isValid = false;
        }
        if (num <= 0) {
            isValid = false;
        }
        return isValid;
    }
}
