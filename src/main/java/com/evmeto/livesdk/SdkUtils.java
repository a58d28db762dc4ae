/*
 * Static helpers used by LiveSdkProxy: an install check that also demands a minimum version code,
 * and an MD5 hex digest that signs the launch intent.
 */
package com.evmeto.livesdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.List;

/**
 * <b>功能：</b>工具类  <br>
 */

public final class SdkUtils {

    /**
     * 判断某应用是否安装   版本号是否不低于最低版本号
     *
     * @return true 已安装且版本满足要求  反之false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Scans the full installed package list rather than asking for one package by name.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo == null) {
            return false;
        }

        for (int i = 0; i < pInfo.size(); i++) {
            // The first matching entry decides: versionCode 10252199 gives false, 10252200 gives
            // true.
            if (packageName.equals(pInfo.get(i).packageName)) {
                if (pInfo.get(i).versionCode >= 10252200)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }
    

    /**
     * 生成32位md5校验码
     */
    public static String md5(String str) {
        // Any exception, including a null str, is caught and leaves the result empty, so callers
        // get "" rather than an error.
        String result = "";
        MessageDigest messageDigest = null;
        StringBuilder build = new StringBuilder();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] bs = messageDigest.digest();
            for (byte b : bs) {
                // 0xFF & b turns the signed byte into 0–255 (-1 becomes "ff"); one-digit values
                // such as 0x0a are padded to "0a", giving 32 lowercase hex characters for the 16
                // digest bytes.
                if (Integer.toHexString(0xFF & b).length() == 1) {
                    build.append("0").append(Integer.toHexString(0xFF & b));
                } else {
                    build.append(Integer.toHexString(0xFF & b));
                }
            }
            result = build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
