/*
 * Downloads the package on the download thread, resuming from the temp file. run reports start and
 * finishes at once when the final file already matches totalSize. Otherwise it requests the bytes
 * from the temp length to the end and appends them, reporting progress in steps of more than one
 * percent. It renames the temp file to the final path to finish. Results go to the
 * DownloadListener, and cancel sets a flag that is checked after each read.
 */
package com.evmeto.gamesdk.download;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 文件下载
 */

public final class ResourceDownloader implements Runnable {

    private ResourceInfo info;
    private DownloadListener listener;
    /**
     * Volatile because cancel() is called from a different thread than run.
     */
    private volatile boolean cancelled;

    public ResourceDownloader(ResourceInfo info, DownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (info == null || TextUtils.isEmpty(info.getPkgUrl())) {
            notifyError("下载文件不存在");
            return;
        }
        // Cleared at the start of each run, so only a cancel that arrives after this point stops
        // the transfer.
        cancelled = false;
        if (listener != null) {
            listener.onStart(info);
        }
        File finalFile = new File(info.getFinalPath());
        if (finalFile.exists() && info.getTotalSize() == finalFile.length()) {
            info.setFinished(true);
            notifyComplete();
        } else {
            info.setFinished(false);
            if (info.canDownload()) {
                // Example: a totalSize of 1000 and a 400-byte temp file give the range 400-999 and
                // an initial progress of 40.
                long start = 0, end = info.getTotalSize() - 1;
                File temp = new File(info.getTempPath());
                if (!temp.getParentFile().exists()) {
                    // mkdir creates only the last directory level.
                    temp.getParentFile().mkdir();
                }
                if (temp.exists()) {
                    start = temp.length();
                }
                if (listener != null) {
                    info.setSpeed(0.00);
                    info.setProgress(100f * start / (end + 1));
                    listener.onProgress(info);
                }
                downloadRange(start, end, temp);
            } else {
                notifyError("该游戏暂不支持下载");
            }
        }
    }

    private void downloadRange(long start, long end, File file) {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        BufferedInputStream bis = null;
        try {
            URL durl = new URL(info.getPkgUrl());
            conn = (HttpURLConnection) durl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                long startTime = System.nanoTime();
                long total = info.getTotalSize();
                float loaded = start;
                byte[] buffer = new byte[4096];

                // The "rwd" mode writes file content synchronously to storage on every write, and
                // seeking to start appends after the bytes already cached.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);
                bis = new BufferedInputStream(conn.getInputStream());
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    // Returning here leaves the temp file in place for a resume; the finally block
                    // still closes the connection and the streams.
                    if (cancelled) {
                        return;
                    }
                    raf.write(buffer, 0, len);
                    loaded += len;
                    // 字节/纳秒 换算为 MB/秒 (10^9 / 2^20)
                    double speed = 953.67431640625 * (loaded - start) / (System.nanoTime() - startTime + 1);
                    float progress = 100f * loaded / total;
                    float delta = progress - info.getProgress();
                    // Example: with 40.0 last reported, 40.9 is skipped and 41.2 is reported;
                    // reaching 100 is always reported.
                    if (listener != null && (delta > 1f || progress >= 100f)) {
                        info.setSpeed(speed);
                        info.setProgress(progress);
                        listener.onProgress(info);
                    }
                }
                // Completion is reported only when the rename succeeds; a failed rename reports
                // nothing.
                if (file.renameTo(new File(info.getFinalPath()))) {
                    notifyComplete();
                }
            } else {
                notifyError("资源请求失败");
            }
        } catch (Exception exception) {
            // Any exception, including a malformed URL or a failed file write, is reported with
            // the same network-error text.
            notifyError("网络出错");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            closeQuietly(raf, bis);
        }
    }

    public final void cancel() {
        this.cancelled = true;
    }

    private void notifyComplete() {
        if (listener != null) {
            listener.onComplete(info);
        }
    }

    private void notifyError(String error) {
        if (listener != null) {
            listener.onError(info, error);
        }
    }

    /**
     * Closes each non-null argument and logs an IOException, then nulls the entries of the varargs
     * array.
     */
    private static void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            Arrays.fill(closeables, null);
        }
    }

}
