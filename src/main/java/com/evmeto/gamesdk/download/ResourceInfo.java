/*
 * Holds one update description parsed from the server JSON, plus the download state that the
 * checker and downloader fill in. The same instance passes between threads and is read by the
 * dialog through the manager's static info field.
 */
package com.evmeto.gamesdk.download;

import com.evmeto.gamesdk.bean.BaseResponse;

import org.json.JSONObject;

/**
 * 下载更新信息封装
 */

public class ResourceInfo implements BaseResponse {

    /**
     * Set by parse: beforeVerCode is compared with the installed version code, and a forceUpdate
     * of 1 marks a forced update.
     */
    private int beforeVerCode;
    private int forceUpdate;
    private String pkgUrl;
    private String appName;
    private String appLogo;
    private int pkgVerCode;

    /**
     * totalSize is in bytes (-1 when the server sends no length), progress is a 0 to 100
     * percentage, speed is in megabytes per second, and finished is set by a check that finds the
     * final file already at full size.
     */
    private boolean canDownload;
    private long totalSize;
    private String fileName;
    private String finalPath;
    private String tempPath;
    private float progress;
    private double speed;
    private boolean finished;

    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                beforeVerCode = jsonObject.optInt("beforeVerCode");
                forceUpdate = jsonObject.optInt("isForce");
                pkgUrl = jsonObject.optString("pkgUrl");
                appName = jsonObject.optString("appName");
                appLogo = jsonObject.optString("appLogo");
                pkgVerCode = jsonObject.optInt("pkgVerCode");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final int getBeforeVerCode() {
        return beforeVerCode;
    }

    public final int getForceUpdate() {
        return forceUpdate;
    }

    public final String getPkgUrl() {
        return pkgUrl;
    }

    public final String getAppName() {
        return appName;
    }

    public final boolean canDownload() {
        return canDownload;
    }

    public final void setCanDownload(boolean can) {
        this.canDownload = can;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void setTotalSize(long size) {
        this.totalSize = size;
    }

    public final void setFileName(String str) {
        this.fileName = str;
    }

    public final String getFinalPath() {
        return finalPath;
    }

    public final void setFinalPath(String str) {
        this.finalPath = str;
    }

    public final String getTempPath() {
        return tempPath;
    }

    public final void setTempPath(String str) {
        this.tempPath = str;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float f) {
        this.progress = f;
    }

    public final double getSpeed() {
        return speed;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean z) {
        this.finished = z;
    }

}
