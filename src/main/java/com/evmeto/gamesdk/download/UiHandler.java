/*
 * Runs on the main looper and turns the numbered messages from DownloadManager's callbacks into
 * dialog updates, reading the manager's static dialog and info fields. Each case does nothing once
 * the dialog has been released.
 */
package com.evmeto.gamesdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UiHandler extends Handler {

    public UiHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        // Code 1 applies the checked info, 3 shows progress, 4 shows completion and 5 shows the
        // error; code 2, download started, falls to default.
        switch (message.what) {
            case 1:
                if (DownloadManager.progressDialog != null && DownloadManager.info != null) {
                    DownloadManager.progressDialog.applyUpdateInfo(DownloadManager.info);
                }
                break;
            case 5:
                if (DownloadManager.progressDialog != null) {
                    DownloadManager.progressDialog.showError();
                }
                break;
            case 3:
                if (DownloadManager.progressDialog != null && DownloadManager.info != null) {
                    DownloadManager.progressDialog.showDownloading(DownloadManager.info);
                }
                break;
            case 4:
                if (DownloadManager.progressDialog != null) {
                    DownloadManager.progressDialog.showDownloadComplete();
                }
                break;
            default:
                break;
        }
    }
}
