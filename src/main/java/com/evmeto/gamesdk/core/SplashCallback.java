/*
 * Keeps the cached splash image in step with the position 2 response. It compares the first
 * detail's image URL with the URL saved under splash_url. On a change it clears that key, deletes
 * the saved file and starts a download; SplashImageSaver then writes the new file and stores the
 * URL. If the new URL is empty, the old splash is only removed, so loadSplashBitmap falls back to
 * the bundled image.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.bean.PosBean;
import com.evmeto.gamesdk.http.HttpCallback;
import com.evmeto.gamesdk.http.HttpManager;

import java.io.File;
import java.util.List;

final class SplashCallback implements HttpCallback {
    final GameOverlayManager manager;
    final Context context;

    SplashCallback(GameOverlayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        PosBean posBean = (PosBean) response;
        AppUtils.logDebug(GameOverlayManager.TAG, "requestSplash http onSuccess");
        if (posBean != null && "2".equals(posBean.posId)) {
            String splashUrl = null;
            List<DetailBean> detailBeans = posBean.details;
            if (detailBeans != null && detailBeans.size() > 0) {
                DetailBean detailBean = detailBeans.get(0);
                if (detailBean != null) {
                    splashUrl = detailBean.mtImg;
                }
            }
            String lastSplashUrl = PrefsStore.getString(context, "splash_url", null);
            AppUtils.logDebug(GameOverlayManager.TAG, "requestSplash curSplash:" + splashUrl + " lastSplash:" + lastSplashUrl);
            // A refresh happens in two cases: the URL went from non-empty to empty, or a non-empty
            // URL differs from the stored one. Example: after a failed download the stored value
            // is "", so a response carrying URL u differs from it and the download is retried.
            if ((TextUtils.isEmpty(splashUrl) && !TextUtils.isEmpty(lastSplashUrl)) || (!TextUtils.isEmpty(splashUrl) && !splashUrl.equals(lastSplashUrl))) {
                AppUtils.logDebug(GameOverlayManager.TAG, "loadAndSaveSplash splash:" + splashUrl);
                if (context != null) {
                    // The key is emptied before the download. A failed save therefore leaves a
                    // mismatch that forces a retry, rather than pairing the old URL with no file.
                    PrefsStore.putString(context, "splash_url", "");
                    File splashDir = new File(context.getFilesDir(), "douyusdk");
                    File splashFile = new File(splashDir, "splash.jpg");
                    if (splashFile.exists()) {
                        splashFile.delete();
                    }
                }
                if (!TextUtils.isEmpty(splashUrl)) {
                    HttpManager.loadBitmap(splashUrl, new SplashImageSaver(manager, context, splashUrl));
                }
            }
        }
    }

    @Override
    public final void onError(String code, String msg) {
        AppUtils.logError(GameOverlayManager.TAG, "requestSplash onError code:" + code + " msg:" + msg);
    }
}
