package com.evmeto.gamesdk.download;

/**
 * 下载进度回调接口
 */

public interface DownloadListener {

    // 下载开启
    void onStart(ResourceInfo info);

    // 下载出错
    void onError(ResourceInfo info, String error);

    // 下载进度
    void onProgress(ResourceInfo info);

    // 下载完成
    void onComplete(ResourceInfo info);
}
