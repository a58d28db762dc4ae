/*
 * Coordinates the SDK's overlay content: it requests server positions through GameApi, one
 * callback per position (2 splash, 4 exit, 5 notice, 1 bubble), and shows the resulting dialogs.
 * Each callback checks the returned position id against the number it was requested with. The only
 * instance state is exitPosition, which ExitPositionCallback fills asynchronously, so
 * showExitDialog shows the promotional version only after that request has succeeded. returnHome
 * runs the button action of a detail for both the exit dialog and the bubble dialog.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;
import com.evmeto.gamesdk.http.GameApi;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.gamesdk.view.DialogLayoutBuilder;
import com.evmeto.livesdk.DouyuLiveSdk;

import java.io.File;

public class GameOverlayManager {
    /**
     * Log tag used by the callbacks in this package.
     */
    static final String TAG = GameOverlayManager.class.getSimpleName();
    /**
     * Null until a position 4 response with details arrives; set by ExitPositionCallback and never
     * cleared here.
     */
    DetailBean exitPosition;

    /**
     * Shows a left-anchored dialog with the blinking icon, the task image and a caption that
     * formats count through %d. The claim button goes to TaskRewardClaimListener; the close button
     * only dismisses the dialog.
     */
    static void showTaskRewardDialog(int count) {
        Context context = DouyuGameSdk.getInstance().getContext();
        if (context != null) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(context.getResources().getDrawable(DrawableIds.msg1), 200);
            animationDrawable.addFrame(context.getResources().getDrawable(DrawableIds.msg2), 200);
            animationDrawable.setOneShot(false);
            DialogController dialog = new DialogController(context);
            dialog.showLayout(new DialogLayoutBuilder().setAnimation(animationDrawable).setImageResId(DrawableIds.taskFinnum)
                    .setCaption(String.format("您有%d个任务奖励未领取", count))
                    .setConfirmButton("关闭", new TaskRewardCloseListener(dialog))
                    .setButton("立即领取", new TaskRewardClaimListener(dialog, context)).build(context), Gravity.LEFT);
        }
    }

    public final void requestSplash(Context context) {
        AppUtils.logDebug(TAG, "requestSplash");
        GameApi.getInstance().getPopularizeBean(context, 2, new SplashCallback(this, context));
    }

    public final void requestExitPosition(Context context) {
        AppUtils.logDebug(TAG, "requestExitPos");
        GameApi.getInstance().getPopularizeBean(context, 4, new ExitPositionCallback(this));
    }

    public final void requestNotice(Context context) {
        GameApi.getInstance().getPopularizeBean(context, 5, new NoticeCallback(this, context));
    }

    public static void requestBubble(Activity activity) {
        GameApi.getInstance().getPopularizeBean(activity, 1, new BubbleExposeCallback(activity));
    }

    public static void requestOverlayConfig(Activity activity) {
        GameApi.getInstance().getTaskFinNum(activity, new TaskFinNumCallback(activity));
    }

    /**
     * The title's button and the return-to-game button both go to cancel listeners. The confirm
     * button goes to ExitConfirmClickListener, which receives the activity and the caller's
     * callback.
     */
    public final void showExitDialog(Activity activity, DouyuCallback callback) {
        DialogController dialog = new DialogController(activity);
        DialogLayoutBuilder builder = new DialogLayoutBuilder()
                .setTitle("退出游戏", new ExitCancelButtonListener(this, dialog, callback))
                .setButton("回到游戏", new ExitCancelClickListener(this, dialog, callback))
                .setConfirmButton("退出游戏", new ExitConfirmClickListener(this, dialog, activity, callback));

        // With an exit position, its title, image, content and button text are added, and its
        // button runs ReturnHomeClickListener. Without one, only a fixed question caption is
        // shown.
        if (exitPosition != null) {
            builder.setSubtitle(exitPosition.mtTitle).setFooter(exitPosition.mtImg).setCaption(exitPosition.mtContent).setCancelButton(exitPosition.mtBtnTxt, new ReturnHomeClickListener(this, dialog, activity));
        } else {
            builder.setCaption("是否退出游戏");
        }

        dialog.showLayout(builder.build(activity), Gravity.CENTER);
    }

    /**
     * Prefers the saved splash.jpg written by SplashImageSaver. If the file is missing or fails to
     * decode, it falls back to the bundled landscape or portrait drawable. Returns null only for a
     * null context.
     */
    public static Bitmap loadSplashBitmap(Context context, boolean isPortrait) {
        Bitmap bitmap = null;
        if (context != null) {
            File splashDir = new File(context.getFilesDir(), "douyusdk");
            File splashFile = new File(splashDir, "splash.jpg");
            if (splashFile.exists()) {
                bitmap = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
            }
            if (bitmap == null) {
                int defaultBg = DrawableIds.splashLand;
                if (isPortrait) {
                    defaultBg = DrawableIds.splashPort;
                }
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(defaultBg)).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Carries out a position's button action (mt_btn_action, mt_btn_target): the exit position's
     * button and a bubble's.
     */
    static void returnHome(Activity activity, DetailBean detail) {
        // A non-numeric or missing mtBtnAction leaves 0, which falls through to the default
        // branch. For example, "abc" opens mtBtnTarget in the web page, while "8" builds a view
        // intent for that target.
        int action = 0;
        try {
            action = Integer.parseInt(detail.mtBtnAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (action) {
            case 1:
                DouyuLiveSdk.getInstance().startLive(activity, AppUtils.getAppId(activity));
                return;
            case 7:
                // Action 7 launches the external app. If the package has no launch intent, the
                // launcher gets null and does nothing after its install check.
                BubbleClickListener.startDouyuApp(activity, activity.getPackageManager().getLaunchIntentForPackage("air.tv.douyu.android"));
                return;
            case 8:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(detail.getMtBtnTarget()));
                BubbleClickListener.startDouyuApp(activity, intent);
                return;
            case 9:
                // Action 9 sends an intent with a custom action, carrying the in-app path to open
                // in the intent_path extra.
                Intent mallIntent = new Intent("com.evmeto.gamesdk");
                mallIntent.putExtra("intent_path", "/#/nav/n4/yuwan-mall");
                mallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BubbleClickListener.startDouyuApp(activity, mallIntent);
                return;
            default:
                DefaultWebPage.open(activity, detail.getMtBtnTarget());
                return;
        }
    }
}
