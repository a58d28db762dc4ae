/*
 * Public entry point: one lazily created instance forwards start and stop calls to a single
 * LiveSdkProxy, which holds all logic and the started state. The version string returned here is
 * also sent with every proxy intent and hashed into the launch signature.
 */
package com.evmeto.livesdk;

import android.app.Activity;

/**
 * <b>功能：</b>斗鱼直播功能入口  <br>
 */

public class DouyuLiveSdk {
    public static final String TAG = DouyuLiveSdk.class.getSimpleName();
    private static DouyuLiveSdk instance;
    //SDK逻辑实现代理类
    private LiveSdkProxy mLiveSdkProxy;

    public static DouyuLiveSdk getInstance() {
        // Double-checked locking: the outer test avoids the lock after creation, and the inner
        // test stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DouyuLiveSdk.class) {
                if (instance == null) {
                    instance = new DouyuLiveSdk();
                }
            }
        }
        return instance;
    }

    private DouyuLiveSdk() {
        mLiveSdkProxy = new LiveSdkProxy();
    }

    /**
     * 启动直播
     *
     * @param activity
     * @param appId    斗鱼SDK分配给开发者的唯一标识    只允许十进制数字
     */
    public void startLive(Activity activity, String appId) {
        mLiveSdkProxy.startLive(activity, appId);
    }

    /**
     * 结束直播
     */
    public void stopLive(Activity activity) {
        mLiveSdkProxy.stopLive(activity);
    }

    /**
     * 获取当前SDK版本号
     */
    public static String getSDKVersion() {
        // Changing this string changes both the sdk_version extras and the signed text built in
        // LiveSdkProxy.startLive.
        return "1.1.0";
    }

}
