/*
 * Downloads one image on an HttpManager pool thread with a GET request and the default ten-second
 * timeouts, then posts the decoded bitmap back to the main thread through BitmapDeliveryTask. Any
 * exception, non-200 status or undecodable body ends with a null bitmap, and the delivery is
 * posted in every case.
 */
package com.evmeto.gamesdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class BitmapLoadTask implements Runnable {
    final String url;
    final BitmapCallback callback;

    BitmapLoadTask(String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            // A URL starting with "https" is opened as an HTTPS connection; anything else uses the
            // plain HTTP cast.
            if(url.startsWith("https")) {
                connection = (HttpsURLConnection) new URL(url).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            // 设置超时
            connection.setConnectTimeout(HttpManager.normalizeTimeout(0));
            // Passing 0 makes normalizeTimeout return its 10000 ms default for both the connect
            // and the read timeout.
            connection.setReadTimeout(HttpManager.normalizeTimeout(0));

            connection.setRequestMethod("GET");

            connection.connect();
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                // decodeStream yields null when the bytes are not an image, and that null reaches
                // the callback.
                bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
            // Posting from finally means the callback runs even after an exception, so a failed
            // load shows up as a null bitmap.
            HttpManager.mainHandler.post(new BitmapDeliveryTask(this, bitmap));
        }
    }
}
