/*
 * Coordinates an in-app update: it decides from the installed version code and the server's
 * ResourceInfo whether to prompt, shows an UpdateDialog, runs a ResourceChecker on one
 * single-thread executor and a ResourceDownloader on another, and mirrors progress in one
 * status-bar notification. Worker threads report through listener callbacks. These callbacks store
 * the latest ResourceInfo in the static info field and post numbered messages to the main-thread
 * UiHandler, which reads the static dialog and info to refresh the UI. init must run first to set
 * the handler, notification manager, builder and icon, and release tears down the dialog and
 * handler.
 */
package com.evmeto.gamesdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.view.UpdateDialog;
import com.evmeto.gamesdk.view.UpdateDialogListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载更新管理类
 */

public final class DownloadManager {

    /**
     * Each executor uses 1 as both core and maximum size with an unbounded queue, so its tasks run
     * one at a time, in submission order, on a single worker thread.
     */
    private final int corePoolSize = 1;
    private final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private final ThreadFactory prepareThreadFactory;
    private final BlockingQueue<Runnable> prepareQueue;
    private final ThreadPoolExecutor prepareExecutor;

    /**
     * Package-private; the download task is submitted here from the dialog's start callback.
     */
    final ThreadPoolExecutor downloadExecutor;
    private final ThreadFactory downloadThreadFactory;
    private final BlockingQueue<Runnable> downloadQueue;

    /**
     * These are static so that UiHandler can read them on the main thread; release clears
     * uiHandler and progressDialog but keeps the notification manager and builder.
     */
    static UiHandler uiHandler;
    static NotificationManager notificationManager;
    /**
     * One builder is reused for every notification, so settings such as the ticker or content
     * intent carry into later notifications unless they are overwritten.
     */
    static Notification.Builder builder;
    static UpdateDialog progressDialog;

    /**
     * Zero, the default before init runs, skips every notification post in this class.
     */
    static int iconRes;
    /**
     * Holds the latest state reported by the checker or downloader callbacks; the start-download
     * callback hands this object, not the argument of checkAndUpdate, to the downloader.
     */
    static ResourceInfo info;

    private ResourceChecker checker;
    ResourceDownloader downloader;

    /**
     * Both executors are built once per instance, and there is only one instance, held by
     * SingletonHolder.
     */
    private DownloadManager() {
        prepareThreadFactory = new NamedThreadFactory(this, "downloadPrepare");
        prepareQueue = new LinkedBlockingQueue<Runnable>();
        prepareExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, keepAliveUnit, prepareQueue, prepareThreadFactory);

        downloadThreadFactory = new NamedThreadFactory(this, "download");
        downloadQueue = new LinkedBlockingQueue<Runnable>();
        downloadExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, keepAliveUnit, downloadQueue, downloadThreadFactory);
    }

    /**
     * The JVM initializes this holder only on first access from getInstance, so creation is lazy
     * and runs once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Takes the application context for the notification service and the builder; must run before
     * checkAndUpdate, because the callbacks use builder and notificationManager whenever iconRes
     * is non-zero.
     */
    public static void init(final AuthProxyActivity activity) {
        // Binding to the main looper makes messages posted from executor threads run on the UI
        // thread.
        uiHandler = new UiHandler(Looper.getMainLooper());
        notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(activity.getApplicationContext());
        iconRes = AppUtils.getAppIconResId(activity);
    }

    public static void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        uiHandler = null;
        progressDialog = null;
    }

    /**
     * Returns true and starts the pre-download check only when the installed version code is below
     * the server's beforeVerCode and the update is either forced or more than a day past the
     * stored last-tip time. Example: installed 5, beforeVerCode 7, not forced, nothing stored so
     * last is 0; now minus 0 exceeds 86,400,000, so the dialog is set up. A null activity or
     * updateInfo returns false.
     */
    public final boolean checkAndUpdate(final AuthProxyActivity activity, final ResourceInfo updateInfo) {
        boolean needUpdate = false;
        if (activity != null && updateInfo != null) {
            if (AppUtils.getVersionCode(activity) < updateInfo.getBeforeVerCode()) {
                // 1=需要强制更新
                if (1 == updateInfo.getForceUpdate()) {
                    needUpdate = true;
                }
                else {
                    long last = 0;
                    if (activity != null) {
                        last = activity.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getLong("last_update_tip_time", 0);
                    }
                    long now = System.currentTimeMillis();
                    // 24*60*60*1000 is 86,400,000 ms, one day, which fits in int arithmetic before
                    // widening.
                    if (now - last > 24 * 60 * 60 * 1000) {
                        needUpdate = true;
                    }
                }
            }
        }
        if (needUpdate) {
            // The dialog is reused across calls, but its listeners are replaced on every call, so
            // they close over the latest activity.
            if (progressDialog == null) {
                progressDialog = new UpdateDialog(activity);
            }
            progressDialog.setListener(new UpdateDialogListener() {
                @Override
                public final void onStartDownload() {
                    // Passes the static info filled in by the checker's onChecked; pressing start
                    // before that callback arrives passes whatever info holds at that moment.
                    downloader = new ResourceDownloader(info, new DownloadListener() {
                        @Override
                        public final void onStart(ResourceInfo current) {
                            info = current;
                            if (uiHandler != null) {
                                Message message = uiHandler.obtainMessage();
                                // Message codes shared with UiHandler are 1 checked, 2 started, 3
                                // progress, 4 complete and 5 error; UiHandler has no case for 2.
                                message.what = 2;
                                uiHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public final void onProgress(ResourceInfo current) {
                            info = current;
                            if (uiHandler != null) {
                                Message message = uiHandler.obtainMessage();
                                message.what = 3;
                                uiHandler.sendMessage(message);
                            }
                            if (iconRes != 0 && info != null) {
                                // Truncates the float percentage and clamps it at 100, so 57.8
                                // shows as 57% and 100.4 as 100%.
                                int progress = (int) info.getProgress();
                                if (progress > 100) {
                                    progress = 100;
                                }
                                Notification notification = builder.setContentTitle(info.getAppName())
                                                                   .setContentText("正在下载(" + progress + "%)")
                                                                   .setSmallIcon(iconRes)
                                                                   .setProgress(100, progress, false)
                                                                   .setAutoCancel(false)
                                                                   .build();
                                // The no-clear and ongoing flags keep the progress notification
                                // from being swiped away while the download runs.
                                notification.flags |= Notification.FLAG_NO_CLEAR;
                                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                                // Every notification here uses the id Integer.MAX_VALUE, so each
                                // notify replaces the previous one instead of adding another.
                                notificationManager.notify(Integer.MAX_VALUE, notification);
                            }
                        }

                        @Override
                        public final void onComplete(ResourceInfo current) {
                            info = current;
                            if (uiHandler != null) {
                                Message message = uiHandler.obtainMessage();
                                message.what = 4;
                                uiHandler.sendMessage(message);
                            }
                            if (iconRes != 0 && info != null) {
                                // Removes the ongoing notification first, then posts a new
                                // auto-cancelling one under the same id.
                                notificationManager.cancel(Integer.MAX_VALUE);
                                builder.setContentTitle(info.getAppName())
                                       .setContentText("下载完成")
                                       .setSmallIcon(iconRes)
                                       .setProgress(0, 0, false)
                                       .setAutoCancel(true);
                                Intent installIntent = AppUtils.getInstallIntent(info.getFinalPath());
                                Context context = DouyuGameSdk.getInstance().getContext();
                                // Tapping opens the installer for the final file; when the SDK
                                // context or the install intent is null, the builder keeps
                                // whatever content intent it was given earlier.
                                PendingIntent installPI =
                                        context != null && installIntent != null ? PendingIntent.getActivity(context, 0, installIntent, 0) : null;
                                if (installPI != null) {
                                    builder.setContentIntent(installPI);
                                }
                                Notification notification = builder.build();
                                notificationManager.notify(Integer.MAX_VALUE, notification);
                            }
                        }

                        @Override
                        public final void onError(ResourceInfo current, String error) {
                            info = current;
                            if (uiHandler != null) {
                                Message message = uiHandler.obtainMessage();
                                message.what = 5;
                                // The error text travels in message.obj; UiHandler's case 5 shows
                                // the dialog's error state without reading it.
                                message.obj = error;
                                uiHandler.sendMessage(message);
                            }
                            if (iconRes != 0 && info != null) {
                                Notification notification = builder.setContentTitle(info.getAppName())
                                                                   .setContentText("下载出错")
                                                                   .setSmallIcon(iconRes)
                                                                   .setProgress(0, 0, false)
                                                                   .setAutoCancel(true)
                                                                   .build();
                                notificationManager.notify(Integer.MAX_VALUE, notification);
                            }
                        }
                    });
                    // Runs on the single download thread; a second start while one runs queues
                    // behind it, and downloader then refers to the newer task.
                    downloadExecutor.execute(downloader);
                    if (iconRes != 0 && info != null) {
                        builder.setTicker("正在下载...")
                               .setContentTitle(info.getAppName())
                               .setContentText("正在下载")
                               .setSmallIcon(iconRes)
                               .setProgress(100, 0, false)
                               .setAutoCancel(false);
                        PendingIntent notificationIntent = null;
                        Context context = DouyuGameSdk.getInstance().getContext();
                        if (context != null) {
                            // Builds a launcher-style intent aimed at the class of the SDK
                            // context, so tapping the progress notification opens that component
                            // in a new or existing task.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setClass(context, context.getClass());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            notificationIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        }
                        if (notificationIntent != null) {
                            builder.setContentIntent(notificationIntent);
                        }
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_NO_CLEAR;
                        notification.flags |= Notification.FLAG_ONGOING_EVENT;
                        notificationManager.notify(Integer.MAX_VALUE, notification);
                    }
                }

                @Override
                public final void onPauseDownload() {
                    // pause() stops the transfer at the next read and leaves the temp file, so a
                    // later start resumes from its length.
                    pause();
                }

                @Override
                public final void onInstall() {
                    // Nothing starts when getInstallIntent returns null.
                    if (activity != null && info != null) {
                        Intent installIntent = AppUtils.getInstallIntent(info.getFinalPath());
                        if (installIntent != null) {
                            activity.startActivity(installIntent);
                        }
                    }
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    // However the update dialog is closed, this finishes the activity passed to
                    // checkAndUpdate.
                    activity.finish();
                }
            });
            // The checker probes the server and the local files on the prepare thread; UiHandler
            // case 1 applies its onChecked result to the dialog.
            checker = new ResourceChecker(updateInfo, new CheckCallback() {
                @Override
                public final void onChecked(ResourceInfo current) {
                    info = current;
                    if (uiHandler != null) {
                        Message message = uiHandler.obtainMessage();
                        message.what = 1;
                        uiHandler.sendMessage(message);
                    }
                }
            });
            prepareExecutor.execute(checker);
        }
        return needUpdate;
    }

    /**
     * Cancelling only sets a flag that the downloader checks after each read; if the download is
     * not finished, a paused notification replaces the progress one.
     */
    public final void pause() {
        if (downloader != null) {
            downloader.cancel();
        }
        if (info != null && !info.isFinished()) {
            if (iconRes != 0 && info != null) {
                Notification notification = builder.setContentTitle(info.getAppName())
                                                   .setContentText("暂停下载")
                                                   .setSmallIcon(iconRes)
                                                   .setProgress(0, 0, false)
                                                   .setAutoCancel(true)
                                                   .build();
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(Integer.MAX_VALUE, notification);
            }
        }
    }

    /**
     * Unlike pause, this removes the notification entirely and posts nothing in its place.
     */
    public final void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
        if (notificationManager != null) {
            notificationManager.cancel(Integer.MAX_VALUE);
        }
    }
}
