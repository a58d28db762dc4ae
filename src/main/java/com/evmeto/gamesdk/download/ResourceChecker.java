/*
 * Runs on the prepare thread before any download starts. It derives the file name and the final
 * and temporary paths under the public Downloads directory from the package URL. It then asks the
 * server for the content length with a ranged GET and sets canDownload, totalSize, progress and
 * finished on the shared ResourceInfo. The callback receives that object on success with a
 * positive length, and also on any exception.
 */
package com.evmeto.gamesdk.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载前的资源检测，获取服务器资源包的大小，以及本地已下载的部分大小
 */

public final class ResourceChecker implements Runnable {

    private static final String DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;

    private ResourceInfo info;
    private CheckCallback callback;

    public ResourceChecker(ResourceInfo info, CheckCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (info == null || TextUtils.isEmpty(info.getPkgUrl())) {
            return;
        }
        String url = info.getPkgUrl();
        // Takes the text after the last separator: a URL ending in /pkg/game.apk gives game.apk,
        // the final path DOWNLOAD_DIR plus game.apk, and the temp path game.apk.cache.
        String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
        info.setFileName(fileName);
        info.setFinalPath(DOWNLOAD_DIR + fileName);
        info.setTempPath(DOWNLOAD_DIR + fileName + ".cache");
        HttpURLConnection conn = null;
        try {
            URL durl = new URL(info.getPkgUrl());
            conn = (HttpURLConnection) durl.openConnection();
            conn.setConnectTimeout(2000);
            conn.setRequestMethod("GET");
            // Asks for an open-ended range from byte 0; only a 206 reply, which shows the server
            // honours ranges, sets canDownload true.
            conn.setRequestProperty("Range", "bytes=0-");
            long contentLength = conn.getContentLength();
            info.setTotalSize(contentLength);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                info.setCanDownload(true);
            } else {
                info.setCanDownload(false);
            }
            // When the length is unknown (-1) or zero, no callback fires on this path.
            if (contentLength > 0) {
                File finalFile = new File(info.getFinalPath());
                File tempFile = new File(info.getTempPath());
                // 下载的文件已存在，设置进度100%
                if (finalFile.exists() && contentLength == finalFile.length()) {
                    info.setProgress(100f);
                    info.setFinished(true);
                } else if (tempFile.exists() && tempFile.length() > 0) { // 临时下载文件已存在，获取已下载进度
                    // Example: 30 MB cached of 120 MB gives 25.0.
                    float progress = tempFile.length() * 100f / contentLength;
                    info.setProgress(progress);
                    info.setFinished(false);
                } else {
                    info.setProgress(0f);
                    info.setFinished(false);
                }
                if (callback != null) {
                    callback.onChecked(info);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Reports even on failure, so the manager still receives the paths set before the
            // exception.
            if (callback != null) {
                callback.onChecked(info);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
