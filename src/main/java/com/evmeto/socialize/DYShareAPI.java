/*
 * Runs an OAuth authorization through the client app named by DOUYU_PACKAGE_NAME and reports the
 * outcome to a DYAuthListener. get returns one shared instance that keeps the first context given.
 * doOAuthVerify debounces, stores the listener, checks the client is installed at
 * DOUYU_MIN_VERSIONCODE or newer, then starts AUTH_ACTIVITY for result with the caller's package,
 * the manifest meta-data DOUYU_APP_ID and DOUYU_APP_SCOPE, and the SDK version. The host activity
 * forwards its onActivityResult here, which calls onComplete and then onSuccess, onError or
 * onCancel on the stored listener. Without the client it reports an error and opens a download
 * page.
 */
package com.evmeto.socialize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DYShareAPI {
    private static final String TAG = DYShareAPI.class.getSimpleName();

    /**
     * Started by explicit component, so only this activity inside the client package handles the
     * request.
     */
    private static final String AUTH_ACTIVITY = "tv.douyu.view.activity.SocialAuthActivity";
    public static final String DOUYU_PACKAGE_NAME = "air.tv.douyu.android";
    /**
     * Installed versions below this make doOAuthVerify report "-100011" instead of launching.
     */
    private static final int DOUYU_MIN_VERSIONCODE = 10249000;

    @SuppressLint("StaticFieldLeak")
    private static DYShareAPI instance = null;


    private Context context;
    /**
     * Replaced on each call to doOAuthVerify that passes the debounce, so results go to whichever
     * listener was stored last.
     */
    private DYAuthListener listener;

    private DYShareAPI(Context context) {
        this.context = context;
    }

    /**
     * 获取斗鱼客户端版本号
     */
    private int getDouyuVersionCode() {
        // Stays -1 when context is null or the lookup throws; -1 is below DOUYU_MIN_VERSIONCODE,
        // so that case reports an outdated client.
        int versionCode = -1;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(DOUYU_PACKAGE_NAME, 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * 获取meta-data资源值
     */
    private String getMetaDataString(String key) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // Bundle.getString gives null for a missing key or a non-string value, so
                    // callers test with TextUtils.isEmpty, which treats null and "" alike.
                    return ai.metaData.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        return "";
    }

    /**
     * 获取初始化相关参数
     * @return    manifest文件 metadata中定义的初始化自定义参数(appid scope)
     */
    private Map<String, String> getMetaDataMap() {
        // Empty when context, the package manager or the meta-data is missing; when meta-data
        // exists both keys are present but may hold null.
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        map.put("DOUYU_APP_ID", ai.metaData.getString("DOUYU_APP_ID"));
                        map.put("DOUYU_APP_SCOPE", ai.metaData.getString("DOUYU_APP_SCOPE"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }


    /**
     * 获取 DYShareAPI实例
     */
    public static DYShareAPI get(Context act) {
        // Lazy and unsynchronized; the first context is kept, and later calls with another context
        // still get the instance holding the first.
        if (instance == null) {
            instance = new DYShareAPI(act);
        }
        return instance;
    }

    /**
     * 获取SDK 版本号
     *
     * @return 版本号字符串 3位版本号 如3.0.1
     */
    public static String getSDKVersionName() {
        // Both values come from the generated BuildConfig: currently "1.0.3" and 103.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取SDK 版本号
     *
     * @return 整数版本号
     */
    public static int getSDKVersionCode() {
        return BuildConfig.VERSION_CODE;
    }


    /**
     * ouath2.0 授权
     *
     * @param activity 必选
     * @param listener 自定义返回监听接口
     */
    public void doOAuthVerify(Activity activity, DYAuthListener listener) {
        // 400毫秒内的重复调用忽略
        long currentTime = System.currentTimeMillis();
        // E.g. last accepted call at 1000 ms: a call at 1300 (interval 300) is ignored without
        // updating lastClickTime or touching the listener; a call at 1400 (interval 400) proceeds
        // and records 1400. An interval of 0 or below also proceeds.
        long interval = currentTime - ClickGuard.lastClickTime;
        boolean isFastDoubleClick;
        if (0L < interval && interval < 400L) {
            isFastDoubleClick = true;
        } else {
            ClickGuard.lastClickTime = currentTime;
            isFastDoubleClick = false;
        }
        if (isFastDoubleClick) {
            return;
        }

        // Stored before the checks so every error path below can report through it.
        this.listener = listener;

        boolean isDouyuExist = false;

        // Every installed package name is collected and searched with contains; with a null
        // context isDouyuExist stays false and the download branch runs.
        if (context != null) {
            List<PackageInfo> pInfo = activity.getPackageManager().getInstalledPackages(0);
            List<String> pName = new ArrayList<>();
            if (pInfo != null && pInfo.size() > 0) {
                for (int i = 0; i < pInfo.size(); i++) {
                    pName.add(pInfo.get(i).packageName);
                }
            }
            isDouyuExist = pName.contains(DOUYU_PACKAGE_NAME);
        }


        if (isDouyuExist) {
            // Read with a separate getPackageInfo lookup; -1 on failure.
            int douyuVersionCode = getDouyuVersionCode();
            if (douyuVersionCode >= DOUYU_MIN_VERSIONCODE) {
                // With a null activity this branch does nothing and no callback fires.
                if (activity != null) {
                    try {
                        ComponentName comp = new ComponentName(DOUYU_PACKAGE_NAME, AUTH_ACTIVITY);
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        Bundle b = new Bundle();
                        b.putString("Package_Name", activity.getPackageName());

                        // Both meta-data values are always sent, as "" when missing or empty.
                        Map<String, String> metaMap = getMetaDataMap();

                        if (!TextUtils.isEmpty(metaMap.get("DOUYU_APP_ID"))) {
                            b.putString("DOUYU_APP_ID", metaMap.get("DOUYU_APP_ID"));
                        } else {
                            b.putString("DOUYU_APP_ID", "");
                        }

                        if (!TextUtils.isEmpty(metaMap.get("DOUYU_APP_SCOPE"))) {
                            b.putString("DOUYU_APP_SCOPE", metaMap.get("DOUYU_APP_SCOPE"));
                        } else {
                            b.putString("DOUYU_APP_SCOPE", "");
                        }

                        // E.g. "Android SDK V1.0.3".
                        b.putString("sdk_version", "Android SDK V" + DYShareAPI.getSDKVersionName());
                        i.putExtras(b);
                        i.setComponent(comp);
                        // onActivityResult does not check requestCode, so any result the host
                        // forwards is treated as this flow's.
                        activity.startActivityForResult(i, 257);

                        if (this.listener != null) {
                            // onStart fires only after startActivityForResult returned without
                            // throwing.
                            this.listener.onStart();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (this.listener != null) {
                            // The same generic "-000001" code is the default for a 4098 result
                            // with no error code.
                            this.listener.onError("-000001", "授权失败");
                        }
                    }
                }
            } else {
                if (this.listener != null) {
                    this.listener.onError("-100011", "斗鱼客户端版本低于v2.4.9");
                }
            }
        } else {

            if (this.listener != null) {
                // Reported before the download page opens; a null activity gets the callback but
                // no page.
                this.listener.onError("-100010", "斗鱼客户端为未安装");
            }

            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                StringBuilder builder = new StringBuilder("https://www.evmeto.com/client/mobile");
                builder.append("?");
                // Without an app id the URL ends in a bare "?"; with "123" it ends "?appid=123".
                if (!TextUtils.isEmpty(getMetaDataString("DOUYU_APP_ID"))) {
                    builder.append("appid=").append(getMetaDataString("DOUYU_APP_ID"));
                }
                intent.setData(Uri.parse(builder.toString()));
                activity.startActivity(intent);
            }
        }
    }





    /**
     * activity 接口回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Fires first for every result code, before the specific callback below.
        if (this.listener != null) {
            listener.onComplete();
        }

        // 4096 is success, 4098 error and 4097 cancel; RESULT_CANCELED and any other code also
        // become onCancel.
        switch (resultCode) {
            case 4096:
                if (this.listener != null) {
                    Map<String, String> map = new HashMap<>();
                    if (data != null) {
                        // onSuccess still fires with an empty map when data or the "DY_Social"
                        // bundle is missing.
                        Bundle bundle = data.getBundleExtra("DY_Social");
                        if (bundle != null) {
                            map.put("code", bundle.getString("code"));
                        }
                    }
                    this.listener.onSuccess(map);
                }
                break;
            case 4098:
                // A 4098 result without data or without the bundle yields only onComplete, with no
                // onError.
                if (this.listener != null && data != null) {
                    Bundle bundle = data.getBundleExtra("DY_Social");
                    if (bundle != null) {
                        // The defaults apply when the key is absent or maps to null, so errorCode
                        // is not null here.
                        String errorCode = bundle.getString("DY_error_code", "-000001");
                        String errorMsg = bundle.getString("DY_error_msg", "授权失败");
                        if (errorCode != null) {
                            // Known codes get a local message, e.g. "10003" becomes the
                            // scope-format text; unknown codes keep the message from the bundle.
                            switch (errorCode) {
                                case "10000":
                                    errorMsg = "appid不能为空";
                                    break;
                                case "10003":
                                    errorMsg = "scope格式错误";
                                    break;
                                case "-12343":
                                case "-12349":
                                    errorMsg = "网络异常 稍后请重新尝试";
                                    break;
                                case "120012":
                                case "120013":
                                    errorMsg = "斗鱼用户信息已失效，请重新登陆斗鱼";
                                    break;
                                case "-12345":
                                    errorMsg = "授权请求取消";
                                    break;
                                case "-12350":
                                    errorMsg = "后台服务异常";
                                    break;
                                default:
                                    break;
                            }

                            this.listener.onError(errorCode, errorMsg);
                        }
                    }
                }
                break;
            case 4097:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                break;
            // RESULT_CANCELED is 0, the code an activity returns when it finishes without setting
            // a result.
            case Activity.RESULT_CANCELED:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                break;
            default:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                break;

        }
    }
}
