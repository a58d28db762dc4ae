/*
 * Performs one HttpRequest on a pool thread with HttpURLConnection and reports the result on the
 * main thread. Non-POST requests carry their parameters in the query string, while POST sends them
 * as a UTF-8 form body; headers and normalized timeouts are applied before connecting. A 200 body
 * is read as text and parsed into a JSONObject for onSuccess. Other statuses and any exception,
 * including a JSON parse error, become onFailure.
 */
package com.evmeto.gamesdk.http;

import android.text.TextUtils;

import com.evmeto.gamesdk.DouyuCallback;


import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

final class RequestTask implements Runnable {

    final HttpRequest request;
    final RequestCallback callback;

    RequestTask(HttpRequest request, RequestCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        // A null URL makes the startsWith call below throw, which is caught and reported as
        // CODE_NET_ERROR; HttpManager.execute already rejects empty URLs.
        String url = request.url;
        try {
            if(!"POST".equals(request.method)) {
                if(!TextUtils.isEmpty(url) && request.params != null && request.params.size() != 0) {
                    StringBuilder builder = new StringBuilder(url);
                    if(url.indexOf("?") == -1)
                        builder.append("?");
                    url = builder.append(HttpManager.buildQueryString(request.params)).toString();
                }
            }

            if(url.startsWith("https")) {
                connection = (HttpsURLConnection) new URL(url).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }

            // 设置超时
            connection.setConnectTimeout(HttpManager.normalizeTimeout(request.timeout));
            connection.setReadTimeout(HttpManager.normalizeTimeout(request.timeout));
            // 设置请求方法
            connection.setRequestMethod(request.method);
            if ("POST".equals(request.method)) {
                // setDoOutput must be true before getOutputStream is called to write the body.
                connection.setDoOutput(true);
                connection.setDoInput(true);
            }
            // 设置请求头
            if(request.headers != null) {
                // Headers have to be set before the connection opens, which is why they come
                // before the body is written.
                for(String key : request.headers.keySet()) {
                    connection.setRequestProperty(key, request.headers.get(key));
                }
            }
            // post请求参数
            if ("POST".equals(request.method)) {
                String strParams = HttpManager.buildQueryString(request.params);
                // With no parameters, buildQueryString returns null and no body is written.
                if(!TextUtils.isEmpty(strParams)) {
                    DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
                    ds.write(strParams.getBytes("UTF-8"));
                    ds.flush();
                    ds.close();
                }
            }

            // If writing the body already opened the connection, this call has no further effect.
            connection.connect();

            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line;
                while((line = bReader.readLine()) != null) {
                    // Each line gets a newline back, so the text keeps its line breaks, which
                    // JSONObject skips as whitespace.
                    sb.append(line).append("\n");
                }
                bReader.close();
                String response = sb.toString();

                // A body that is not a JSON object throws here and is reported as CODE_NET_ERROR,
                // not as the HTTP status.
                JSONObject jsonObject = new JSONObject(response);
                if(callback != null) {
                    // With a null callback the parsed result is discarded.
                    HttpManager.mainHandler.post(new JsonDeliveryTask(this, request, jsonObject));
                }
            } else {
                // The status code itself, such as "404", becomes the error code.
                notifyFailure(request, String.valueOf(responseCode), "网络请求错误");
            }
        } catch(Exception e) {
            e.printStackTrace();
            notifyFailure(request, DouyuCallback.CODE_NET_ERROR, "网络请求错误");
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts the failure to the main thread, or does nothing when no callback was supplied.
     */
    private void notifyFailure(HttpRequest request, String errorCode, String errorMessage) {
        if(callback != null) {
            HttpManager.mainHandler.post(new ErrorDeliveryTask(this, request, errorCode, errorMessage));
        }
    }
}
