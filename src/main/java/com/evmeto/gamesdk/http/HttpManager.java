/*
 * Entry point for HTTP work. get() and post() create request builders, and execute and loadBitmap
 * submit RequestTask or BitmapLoadTask to one shared pool of three threads. Results come back
 * through mainHandler, which is bound to the main looper, so callbacks run on the UI thread.
 */
package com.evmeto.gamesdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.gamesdk.DouyuCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http请求入口
 */
public final class HttpManager {

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    static ExecutorService executor;

    static {
        // The three threads serve both API requests and image loads, so a fourth submission waits
        // in the queue until one finishes.
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * get请求
     */
    public static HttpRequest get() {
        return new HttpRequest("GET");
    }

    /**
     * post请求
     */
    public static HttpRequest post() {
        return new HttpRequest("POST");
    }

    /**
     * 执行请求，参数异常时直接回调失败
     */
    static void execute(HttpRequest request, RequestCallback callback) {
        // Invalid input is reported at once on the caller's thread rather than posted, and the
        // request passed back is null when the request itself was null.
        if(request == null || TextUtils.isEmpty(request.url)) {
            if(callback != null) {
                callback.onFailure(request, DouyuCallback.CODE_DEV_ERROR, "网络请求参数异常");
            }
            return;
        }
        executor.execute(new RequestTask(request, callback));
    }

    /**
     * 加载图片
     */
    public static void loadBitmap(String url, BitmapCallback callback) {
        // An empty URL is dropped without ever invoking the callback.
        if(!TextUtils.isEmpty(url)) {
            executor.execute(new BitmapLoadTask(url, callback));
        }
    }

    static String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        if(params == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for(String key : params.keySet()) {
            if(sb.length() != 0) {
                sb.append("&");
            }
            // Each key and value is URL-encoded as UTF-8 in the map's iteration order; e.g. {a=1,
            // b="x y"} gives "a=1&b=x+y", and a null value becomes the text "null".
            sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        return sb.toString();
    }

    static int normalizeTimeout(int timeout) {
        // Zero or negative means unset and maps to 10000 ms; 5000 stays 5000.
        return timeout <= 0 ? 10 * 1000 : timeout;
    }
}
