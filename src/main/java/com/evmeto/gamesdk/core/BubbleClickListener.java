package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.livesdk.DouyuLiveSdk;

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
        int action = 0;
        try {
            // A missing or non-numeric action becomes 0, which opens the target as a web page.
            action = Integer.valueOf(bubble.mtBtnAction).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (action) {
            case 1:
                DouyuLiveSdk.getInstance().startLive(activity, AppUtils.getAppId(activity));
                return;
            case 7:
                startDouyuApp(activity, activity.getPackageManager().getLaunchIntentForPackage("air.tv.douyu.android"));
                return;
            case 8:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(bubble.getMtBtnTarget()));
                startDouyuApp(activity, intent);
                return;
            case 9:
                Intent intent2 = new Intent("com.evmeto.gamesdk");
                intent2.putExtra("intent_path", "/#/nav/n4/yuwan-mall");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent2.addFlags(268435456);
                startDouyuApp(activity, intent2);
                return;
            default:
                DefaultWebPage.open(activity, bubble.getMtBtnTarget());
                return;
        }
    }

    private static void startDouyuApp(Context context, Intent intent) {
        // When the client is missing or below the given version code, the user is sent to the
        // browser instead.
        if (!AppUtils.isAppInstalled(context, "air.tv.douyu.android", 10249000)) {
            Toast.makeText(context, "请下载安装最新斗鱼客户端", 1).show();
            AppUtils.openBrowser(context);
        } else if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "请下载安装最新斗鱼客户端", 1).show();
                AppUtils.logError(GameOverlayManager.TAG, "startDouyuApp No Activity found to handle Intent");
            }
        }
    }
}
