/*
 * Posts signed requests to ApiConfig.BASE_URL and turns the replies into beans. Each public call
 * picks a path and a fresh bean, and then a send overload builds the parameters in order: the
 * common app, channel and version fields, the stored token pair, the call's own parameter, and
 * last a sign over them. Each reply is first read as a BaseBean envelope. Code "0" fills the
 * call's bean from its data and passes it to onSuccess; any other code, or a transport failure,
 * goes to onError.
 */
package com.evmeto.gamesdk.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.bean.BaseBean;
import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.ErrorBean;
import com.evmeto.gamesdk.bean.LoginBean;
import com.evmeto.gamesdk.bean.PosBean;
import com.evmeto.gamesdk.bean.RefreshTokenBean;
import com.evmeto.gamesdk.bean.SdkConfigBean;
import com.evmeto.gamesdk.bean.SidBean;
import com.evmeto.gamesdk.bean.TaskFinNumBean;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.download.ResourceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every call to the game server. A reply with code "0" hands its data to the bean; any other code,
 * and a failed request, go to onError.
 */
public final class GameApi {
    /**
     * Created lazily on the first getInstance and kept from then on.
     */
    private static GameApi instance;

    public static GameApi getInstance() {
        if (instance == null) {
            instance = new GameApi();
        }
        return instance;
    }

    public final void getSdkConfig(Context context, HttpCallback callback) {
        send(context, "/sdk/config", null, new SdkConfigBean(), callback);
    }

    public final void getAppUpdateInfo(Context context, HttpCallback callback) {
        send(context, "/sdk/update", null, new ResourceInfo(), callback);
    }

    public final void getLoginInfo(Context context, String code, HttpCallback callback) {
        send(context, "/oauth/login", "code", code, new LoginBean(), callback);
    }

    public final void getSidInfo(Context context, HttpCallback callback) {
        send(context, "/oauth/sid", null, new SidBean(), callback);
    }

    /**
     * Fire-and-forget: with no bean and no callback, the reply is parsed and then dropped.
     */
    public final void sendGameStartPoint(Context context) {
        send(context, "/sdk/start", null, null, null);
    }

    public final void checkWXPayResult(Activity activity, String sdkToken, HttpCallback callback) {
        send(activity, "/pay/query", "sdkToken", sdkToken, new ErrorBean(), callback);
    }

    public final void checkLogin(Activity activity, HttpCallback callback) {
        send(activity, "/oauth/refresh", null, new RefreshTokenBean(), callback);
    }

    public final void getPopularizeBean(Context context, int posId, HttpCallback callback) {
        send(context, "/sdk/position", "posid", String.valueOf(posId), new PosBean(), callback);
    }

    public final void getTaskFinNum(Activity activity, HttpCallback callback) {
        send(activity, "/sdk/task", null, new TaskFinNumBean(), callback);
    }

    /**
     * Wraps a single key and value as the extra map; every caller passes a non-null key.
     */
    private static void send(Context context, String path, String key, String value, BaseResponse bean, HttpCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        send(context, path, params, bean, callback);
    }

    private static void send(Context context, String path, Map<String, String> extra, final BaseResponse bean, final HttpCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", AppUtils.getAppId(context));
        params.put("channel_1", AppUtils.getChannel1Id(context));
        params.put("channel_2", AppUtils.getChannel2Id(context));
        params.put("sdk_version", DouyuGameSdk.getSDKVersion());
        params.put("app_version", AppUtils.getVersionName(context));
        params.put("timestamp", AppUtils.getTimestampSeconds());
        // The token pair is sent only when a non-empty access token is stored; in that case openid
        // falls back to an empty string.
        String accessToken = PrefsStore.getString(context, "access_token", null);
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
            params.put("openid", PrefsStore.getString(context, "openid", ""));
        }
        // Extra params come after the common ones. A key that is already present keeps its place
        // in the order but takes the new value.
        if (extra != null) {
            params.putAll(extra);
        }
        // Computed from the map as built so far, so it is added last and does not cover itself.
        params.put("sign", AppUtils.signParams(params));
        HttpManager.execute(HttpManager.post().setUrl(ApiConfig.BASE_URL + path).setParams(params), new RequestCallback() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                BaseBean reply = new BaseBean();
                reply.parse(response);
                // The envelope is parsed even without a callback, but then there is no one to
                // report to.
                if (callback == null) {
                    return;
                }
                // Only the exact string "0" counts as success. The bean is filled before onSuccess
                // is called, so the callback can cast it and read it.
                if ("0".equals(reply.getCode())) {
                    bean.parse(reply.getData());
                    callback.onSuccess(bean);
                } else {
                    callback.onError(reply.getCode(), reply.getMsg());
                }
            }

            @Override
            public void onFailure(HttpRequest request, String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
