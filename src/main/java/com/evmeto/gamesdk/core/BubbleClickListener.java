/*
 * Handles the action button of a bubble dialog: a click closes the dialog, then passes the
 * bubble's detail to GameOverlayManager.returnHome. The static launcher below is shared by the
 * button actions in returnHome; it checks that an external app is installed before starting an
 * intent.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.view.DialogController;

final class BubbleClickListener implements View.OnClickListener {
    final DialogController dialog;
    final Activity activity;
    final DetailBean bubble;

    BubbleClickListener(DialogController dialog, Activity activity, DetailBean bubble) {
        this.dialog = dialog;
        this.activity = activity;
        this.bubble = bubble;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        GameOverlayManager.returnHome(activity, bubble);
    }

    /**
     * If the app check fails, a toast is shown and a browser is opened instead. If the app is
     * installed but the intent is null (for example, when the package has no launch intent),
     * nothing happens. If startActivity throws, the exception is caught, shown as a toast and
     * logged.
     */
    static void startDouyuApp(Context context, Intent intent) {
        if (!AppUtils.isAppInstalled(context, "air.tv.douyu.android", 10249000)) {
            Toast.makeText(context, "请下载安装最新斗鱼客户端", Toast.LENGTH_LONG).show();
            AppUtils.openBrowser(context);
        } else if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "请下载安装最新斗鱼客户端", Toast.LENGTH_LONG).show();
                AppUtils.logError(GameOverlayManager.TAG, "startDouyuApp No Activity found to handle Intent");
            }
        }
    }
}
