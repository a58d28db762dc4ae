/*
 * Checks whether a host app has integrated everything the SDK needs, and reports the result as
 * text. checkSdkValid runs a fixed series of probes through small private helpers that answer yes
 * or no: class loading, asset opening, drawable density, activity resolution, manifest metadata
 * and xml resource lookup. Each failed probe adds one message through appendProblem, which joins
 * entries with newlines. The finished text is logged, shown in a long toast and returned. The
 * class keeps no state between calls.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.evmeto.livesdk.DouyuLiveSdk;
import com.evmeto.socialize.DYShareAPI;

import java.io.IOException;
import java.io.InputStream;

public final class SdkValidityChecker {
    /**
     * Returns newline-separated text: one line per failed check and then a fixed trailer, or a
     * single fixed line when nothing failed. A null context returns a fixed message straight away,
     * with no checks and no toast. Because it calls Toast.makeText, it should run on a thread with
     * a Looper, normally the main thread.
     */
    public static String checkSdkValid(Context context) {

        if (context == null) {
            AppUtils.logError("SdkValidity", "context\u4e3a\u7a7a");
            return "context\u4e3a\u7a7a";
        }

        // Collects problems in check order; whether it is empty later decides which closing line
        // is added.
        StringBuilder problems = new StringBuilder();

        // Each jar check loads a marker class by its exact name and adds one line naming the
        // expected file when that class cannot be found.
        if (!isClassPresent("com.alipay.sdk.app.PayTask")) {
            appendProblem(problems, "alipaySdk-20180601.jar\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u6216\u6ca1\u6709\u5ffd\u7565\u6df7\u6dc6");
        }

        // The version is read only in the else branch, after the class has loaded; any code below
        // 103 is flagged.
        if (!isClassPresent("com.evmeto.socialize.DYShareAPI")) {
            appendProblem(problems, "SocialSDK_Douyu_pro_gameSDK.jar\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u6216\u6ca1\u6709\u5ffd\u7565\u6df7\u6dc6");
        } else if (DYShareAPI.getSDKVersionCode() < 103) {
            appendProblem(problems, "SocialSDK_Douyu_pro_gameSDK.jar\u4e0d\u662f\u6700\u65b0\u6587\u4ef6");
        }

        // Same pattern, but the version must equal the string 1.1.0 exactly, so a different string
        // such as 1.2.0 is flagged too.
        if (!isClassPresent("com.evmeto.livesdk.DouyuLiveSdk")) {
            appendProblem(problems, "DouyuLiveSdk.jar\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u6216\u6ca1\u6709\u5ffd\u7565\u6df7\u6dc6");
        } else if (!"1.1.0".equals(DouyuLiveSdk.getSDKVersion())) {
            appendProblem(problems, "DouyuLiveSdk.jar\u4e0d\u662f\u6700\u65b0\u6587\u4ef6");
        }

        // These two checks only load classes and have no version test.
        if (!isClassPresent("com.unionpay.uppay.PayActivity")) {
            appendProblem(problems, "UPPayPluginExPro.jar\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u6216\u6ca1\u6709\u5ffd\u7565\u6df7\u6dc6");
        }

        if (!isClassPresent("com.unionpay.UPPayAssistEx")) {
            appendProblem(problems, "UPPayAssistEx.jar\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u6216\u6ca1\u6709\u5ffd\u7565\u6df7\u6dc6");
        }

        // Only opening the asset is tested; its contents are never read.
        if (!isAssetPresent(context, "data.bin")) {
            appendProblem(problems, "data.bin\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230assets");
        }

        // TypedValue reports density 160 for a value resolved from drawable-mdpi, so this icon
        // must live there; every later drawable expects 480, the xxhdpi value.
        if (!isDrawableDensity(context, DrawableIds.sdkPay, 160)) {
            appendProblem(problems, "douyu_game_sdk_pay.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-mdpi");
        }

        // Each following block repeats the probe for one DrawableIds entry. For example, an image
        // present only in drawable-mdpi resolves with density 160, not 480, and is flagged.
        if (!isDrawableDensity(context, DrawableIds.floatDark, 480)) {
            appendProblem(problems, "douyu_game_float_dark.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.floatDarkLeft, 480)) {
            appendProblem(problems, "douyu_game_float_dark_left.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.floatDarkRight, 480)) {
            appendProblem(problems, "douyu_game_float_dark_right.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.floatLight, 480)) {
            appendProblem(problems, "douyu_game_float_light.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.backNormal, 480)) {
            appendProblem(problems, "douyu_game_back_normal.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.backPressed, 480)) {
            appendProblem(problems, "douyu_game_back_pressed.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.closeNormal, 480)) {
            appendProblem(problems, "douyu_game_close_normal.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.closePressed, 480)) {
            appendProblem(problems, "douyu_game_close_pressed.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.loadError, 480)) {
            appendProblem(problems, "douyu_game_load_error.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.msg1, 480)) {
            appendProblem(problems, "douyu_game_msg1.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.msg2, 480)) {
            appendProblem(problems, "douyu_game_msg2.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.splashLand, 480)) {
            appendProblem(problems, "douyu_game_splash_land.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.splashPort, 480)) {
            appendProblem(problems, "douyu_game_splash_port.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.taskFinnum, 480)) {
            appendProblem(problems, "douyu_game_task_finnum.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.updateDialogBg, 480)) {
            appendProblem(problems, "douyu_game_update_dilaog_bg.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.noticeDialogBgLand, 480)) {
            appendProblem(problems, "douyu_game_notice_dialog_bg_land.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.noticeDialogBgPort, 480)) {
            appendProblem(problems, "douyu_game_notice_dialog_bg_port.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.noticeDialogBtnClose, 480)) {
            appendProblem(problems, "douyu_game_notice_dialog_btn_close.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.whiteThemeBackNormal, 480)) {
            appendProblem(problems, "douyu_game_white_theme_back_normal.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        if (!isDrawableDensity(context, DrawableIds.whiteThemeCloseNormal, 480)) {
            appendProblem(problems, "douyu_game_white_theme_close_normal.png\u6587\u4ef6\u6ca1\u6709\u96c6\u6210\u5230drawable-xxhdpi");
        }

        // Each activity check asks PackageManager to resolve an explicit intent for the host
        // package; a null result means the activity is not declared.
        if (!isActivityDeclared(context, "com.evmeto.gamesdk.AuthProxyActivity")) {
            appendProblem(problems, "com.evmeto.gamesdk.AuthProxyActivity\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        if (!isActivityDeclared(context, "com.evmeto.gamesdk.h5.DouyuWebActivity")) {
            appendProblem(problems, "com.evmeto.gamesdk.h5.DouyuWebActivity\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        if (!isActivityDeclared(context, "com.alipay.sdk.app.H5PayActivity")) {
            appendProblem(problems, "com.alipay.sdk.app.H5PayActivity\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        if (!isActivityDeclared(context, "com.unionpay.uppay.PayActivity")) {
            appendProblem(problems, "com.unionpay.uppay.PayActivity\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        if (!isActivityDeclared(context, "com.unionpay.UPPayWapActivity")) {
            appendProblem(problems, "com.unionpay.UPPayWapActivity\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        // Metadata values come from AppUtils; TextUtils.isEmpty treats both null and an empty
        // string as missing.
        if (TextUtils.isEmpty(AppUtils.getMetaAppId(context))) {
            appendProblem(problems, "DOUYU_APP_ID\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        if (TextUtils.isEmpty(AppUtils.getMetaAppScope(context))) {
            appendProblem(problems, "DOUYU_APP_SCOPE\u6ca1\u6709\u5728AndroidManifest\u4e2d\u914d\u7f6e");
        }

        // The lookup goes by name and type only, so any res/xml file with this name passes.
        if (!isXmlResourcePresent(context, "douyu_game_update_file_paths")) {
            appendProblem(problems, "douyu_game_update_file_paths.xml\u6ca1\u6709\u5728res/xml\u4e2d\u914d\u7f6e");
        }

        // The builder is passed as a CharSequence, so this tests whether any check appended a
        // problem.
        if (TextUtils.isEmpty(problems)) {
            // The builder is empty here, so appendProblem adds this line without a leading
            // newline.
            appendProblem(problems, "\u6597\u9c7c\u6e38\u620fSDK\u8d44\u6e90\u68c0\u67e5\u6b63\u786e\uff0c\u53ef\u5f00\u59cbSDK\u63a5\u5165\uff0c\u63a5\u5165\u6210\u529f\u540e\u8bf7\u5c06\u6e38\u620fapk\u63d0\u4f9b\u7ed9\u6597\u9c7c\u540e\u53f0\u6253\u6e20\u9053\u6d4b\u8bd5\u652f\u4ed8\u529f\u80fd");
        } else {
            // With problems present, this trailer goes after them on its own line.
            appendProblem(problems, "***\u8bf7\u53c2\u8003SDK\u63a5\u5165\u6587\u6863***");
        }

        AppUtils.logError("SdkValidity", "checkSdkValid result:" + problems);

        // The toast shows the same text that is logged and returned.
        Toast.makeText(context, problems, Toast.LENGTH_LONG).show();

        return problems.toString();
    }

    /**
     * Class.forName also runs the class's static initializers. Only ClassNotFoundException counts
     * as absent, so other errors raised while loading propagate to the caller.
     */
    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException exception) {
            return false;
        }
    }

    /**
     * 判断 Drawable 文件夹 资源集成情况
     **/
    private static boolean isDrawableDensity(Context context, int drawableId, int density) {
        try {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, getValue follows references to the file entry actually
            // chosen; its density field tells which density folder supplied it.
            context.getResources().getValue(drawableId, typedValue, true);
            return typedValue.density == density;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断 Activity 是否有在 AndroidManifest 中配置
     **/
    private static boolean isActivityDeclared(Context context, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(context, activityName);
        // Flags of 0 request no extra filtering; resolveActivity returns null when no component
        // matches.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * 判断 assets 文件集成情况
     **/
    private static boolean isAssetPresent(Context context, String fileName) {
        boolean result = false;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            if (is != null) result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so a successful probe does not hold the file open; a
            // failure to close is only printed and does not change the result.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * 判断 Xml Resource 集成情况
     **/
    private static boolean isXmlResourcePresent(Context context, String resourceName) {
        int resId = 0;
        try {
            // getIdentifier returns 0 when no resource matches, so 0 covers both not found and the
            // exception path.
            resId = context.getResources().getIdentifier(
                    resourceName, "xml", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId != 0;
    }

    /**
     * Skips null or empty entries and puts a newline only between entries, so the text never
     * starts with one. For example, appending A and then B to an empty builder gives A, a newline,
     * then B.
     */
    private static void appendProblem(StringBuilder builder, String problem) {
        if (!TextUtils.isEmpty(problem)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\n");
            }
            builder.append(problem);
        }
    }
}
