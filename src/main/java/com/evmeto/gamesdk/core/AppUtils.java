/*
 * Static helpers for the SDK cover network and device queries, package and version lookups,
 * manifest meta-data reads, saving login state through PrefsStore, request signing, and building
 * browser and APK install intents. The app id and two channel ids are cached in static fields.
 * They are filled lazily by parsing JSON read from the installed APK's zip comment, or from its
 * file text when the comment is empty. Most lookups catch exceptions and return an empty string,
 * 0, null or false instead. Several helpers take their Context from the SDK singleton rather than
 * a parameter, so they return 0 or null until that singleton holds one.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.channel.ChannelReader;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AppUtils {
    /**
     * Cached channel values. An empty or null value counts as not loaded, so each getter retries
     * loadChannelInfo until it sees a non-empty value.
     */
    private static String appId;
    private static String channel1Id;
    private static String channel2Id;

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
                if (mNetworkInfo != null) {
                    // Returns true for the first network of any type in the CONNECTED state. A
                    // null context, a null manager or a null array gives false.
                    for (int i = 0; i < mNetworkInfo.length; i++) {
                        if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void logDebug(String tag, String message) {
        // Debug lines appear only when the SDK debug flag is set, while logError always logs. The
        // DYSDK. prefix gives every SDK tag a common filter.
        if (DouyuGameSdk.DEBUG) {
            Log.d("DYSDK." + tag, message);
        }
    }

    public static void logError(String tag, String message) {
        Log.e("DYSDK." + tag, message);
    }

    public static float dipToPx(float dpValue) {
        Context ctx = DouyuGameSdk.getInstance().getContext();
        // Converts using the display density, so 10dp at density 2.0 gives 20.0. Returns 0 while
        // the SDK holds no context.
        return ctx == null ? 0 :
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                        ctx.getResources().getDisplayMetrics());
    }

    public static int dipToPxInt(float dpValue) {
        Context ctx = DouyuGameSdk.getInstance().getContext();
        return ctx == null ? 0 :
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                        ctx.getResources().getDisplayMetrics());
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // nullToEmpty also maps the literal text "null" to empty. A null context or a failed
            // package lookup yields "" instead of throwing.
            versionName = context == null ? "" : nullToEmpty(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context != null) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getWifiMacAddress(Context context) {
        String mac = "";
        if (context == null) return mac;

        WifiManager wifi = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        // A null connection info leaves the result as the empty string.
        if (info != null) {
            mac = nullToEmpty(info.getMacAddress());
        }
        return mac;

    }

    public static String getDeviceId(Context context) {
        String id = "";
        try {

            TelephonyManager tm = context == null ? null : (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as one from a missing phone-state permission, leaves id as the
            // empty string.
            id = tm == null ? "" : nullToEmpty(tm.getDeviceId());
        } catch (Exception e) {
            e.getStackTrace();
        }
        return id;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order
                    // and skips IPv6 addresses. The result is null when no address matches or
                    // enumeration fails.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getMetaAppId(Context ctx) {
        return readMetaData(ctx, "DOUYU_APP_ID");
    }

    public static String getMetaAppScope(Context ctx) {
        return readMetaData(ctx, "DOUYU_APP_SCOPE");
    }

    /**
     * Returns the manifest meta-data string for metaName. It returns null when the context or name
     * is missing, the app has no meta-data bundle, or the key is absent. A value the manifest
     * stores as a number also comes back null from Bundle.getString.
     */
    private static String readMetaData(Context ctx, String metaName) {
        if (ctx == null || TextUtils.isEmpty(metaName)) return null;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo == null || appInfo.metaData == null ? null : appInfo.metaData
                    .getString(metaName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearLoginInfo(Context ctx) {
        // Passes null for both the token and the openid, then sets both status flags to false.
        saveLoginInfo(ctx, null, null);
        PrefsStore.putBoolean(ctx, "mobile_status", false);
        PrefsStore.putBoolean(ctx, "ident_status", false);
    }

    public static void saveLoginInfo(Context ctx, String accessToken, String openid) {
        PrefsStore.putString(ctx, "access_token", accessToken);
        PrefsStore.putString(ctx, "openid", openid);
    }

    public static String getAppId(Context ctx) {
        // The first call with an empty cache reads the APK. A failed or empty load leaves the
        // cache empty, so the next call reads the APK again.
        if (TextUtils.isEmpty(appId)) {
            loadChannelInfo(ctx);
        }
        return appId;
    }

    public static String getChannel1Id(Context ctx) {
        if (TextUtils.isEmpty(channel1Id)) {
            loadChannelInfo(ctx);
        }
        return channel1Id;
    }

    public static String getChannel2Id(Context ctx) {
        if (TextUtils.isEmpty(channel2Id)) {
            loadChannelInfo(ctx);
        }
        return channel2Id;
    }

    /**
     * Reads channel JSON from the APK at sourceDir, preferring the zip comment and falling back to
     * ChannelReader.readFileText. optString turns a missing key into "", so a JSON without ch2id
     * still sets appid. Any read or parse failure, including null text, only logs an error and
     * leaves the cached values as they were.
     */
    private static void loadChannelInfo(Context ctx) {
        if (ctx != null) {
            try {
                String path = ctx.getApplicationInfo().sourceDir;

                String text = ChannelReader.readZipComment(path, "UTF-8");
                if (TextUtils.isEmpty(text)) {
                    text = ChannelReader.readFileText(path);
                }

                JSONObject json = new JSONObject(text);
                appId = json.optString("appid");
                channel1Id = json.optString("ch1id");
                channel2Id = json.optString("ch2id");
            } catch (Exception e) {
                logError("parseChannel", "获取渠道包信息失败");
            }
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of source. It returns "" on
     * any failure, including a null source.
     */
    public static String md5(String source) {
        String signMsg;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            //使用utf-8编码
            md.update(source.getBytes("UTF-8"));
            byte[] p_md5Data = md.digest();
            signMsg = "";
            StringBuilder sb = new StringBuilder();
            for (byte aP_md5Data : p_md5Data) {
                int i = aP_md5Data & 0xFF;
                String s = Integer.toHexString(i);
                // toHexString drops leading zeros, so byte 0x0A gives "a". It is padded to "0a" to
                // keep two hex digits per byte.
                if (s.length() == 1) {
                    sb.append("0").append(Integer.toHexString(aP_md5Data & 0xFF));
                } else {
                    sb.append(Integer.toHexString(aP_md5Data & 0xFF));
                }
            }
            signMsg += sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            signMsg = "";
        }
        return signMsg;
    }

    public static String getTimestampSeconds() {
        // Current Unix time in whole seconds, as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Sorts the keys, joins the pairs as key=value with &, appends a fixed key parameter and
     * returns the uppercase MD5. For example, {b=2, a=1} becomes a=1&b=2&key=... before hashing. A
     * null or empty map gives "", and a null value is appended as the text null.
     */
    public static String signParams(Map<String, String> params) {
        if (params == null || params.size() <= 0) return "";
        List<String> keys = new ArrayList<>(params.keySet());

        Collections.sort(keys);
        StringBuffer sb = new StringBuffer("");
        for (String key : keys) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(params.get(key));
        }

        String md5Str = md5(sb.append("&key=YOUR_SIGN_KEY")
                .toString()).toUpperCase();

        return md5Str;
    }

    public static boolean isAppInstalled(Context ctx, String packageName, int versionCode) {
        if (ctx == null || TextUtils.isEmpty(packageName)) return false;

        boolean isInstalled = false;
        List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageName.equals(packageInfos.get(i).packageName)) {
                    // A versionCode of 0 or less skips the version check; otherwise the installed
                    // versionCode must be at least the one given. The loop stops at the first
                    // package whose name matches.
                    if (versionCode > 0) {
                        if (packageInfos.get(i).versionCode >= versionCode) {
                            isInstalled = true;
                        }
                    } else {
                        isInstalled = true;
                    }
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static String htmlToText(String html) {
        // Newlines become <br> so that Html.fromHtml keeps them as line breaks instead of
        // collapsing them as whitespace.
        return TextUtils.isEmpty(html) ? "" :
                String.valueOf(Html.fromHtml(html.trim().replace("\n", "<br>")));
    }

    public static void openBrowser(Context ctx) {
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // getAppId may trigger the lazy channel load. An empty app id still opens the
                // page, and a failure such as no matching activity is caught below.
                intent.setData(Uri.parse("https://www.gamesite.example/client/mobile?appid=" + getAppId(
                        ctx)));
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String nullToEmpty(String s) {
        // Treats null, empty and the text "null" in any case, with surrounding spaces ignored, as
        // empty. Other strings are returned unchanged, including ones made only of spaces.
        return TextUtils.isEmpty(s) || "null".equals(s.trim().toLowerCase()) ? "" : s;
    }

    public static int getAppIconResId(Context ctx) {
        if (ctx == null) return 0;
        int iconResId = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo thisPack = pm.getPackageInfo(ctx.getPackageName(), 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(thisPack.packageName);
            List<ResolveInfo> resolveList = pm.queryIntentActivities(resolveIntent, 0);
            // Takes the first launcher activity of this package. An empty list throws
            // NoSuchElementException, which is caught below, so the result stays 0.
            ResolveInfo ri = resolveList.iterator().next();
            ActivityInfo info = ri == null ? null : ri.activityInfo;
            iconResId = info == null ? 0 : info.getIconResource();
        } catch (Exception e) {
            logDebug("getAppIconId", e.getMessage());
        }
        return iconResId;
    }

    public static Intent getInstallIntent(String apkPath) {
        Context ctx = DouyuGameSdk.getInstance().getContext();
        if (ctx == null || TextUtils.isEmpty(apkPath)) {
            logDebug("getInstallIntent", "无法安装");
            return null;
        }

        Intent intent = null;
        File file = new File(apkPath);
        // A missing file is logged and the method returns null.
        if (!file.exists()) {
            logDebug("getInstallIntent", "文件不存在");
        } else {
            try {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(
                            ctx,
                            ctx.getPackageName() + ".fileprovider",
                            file
                    );
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                logDebug("getInstallIntent", e.getMessage());
                intent = null;
            }
        }

        return intent;
    }
}
