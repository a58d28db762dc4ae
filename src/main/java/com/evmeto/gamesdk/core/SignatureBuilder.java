/*
 * Builds the expected signature for a payment parameter string, as a diagnostic. It parses a
 * URL-encoded query string, checks the required fields and strips the fields that are not part of
 * signing. It returns both the sorted pre-sign string and the upper-case MD5 of that string with
 * the key appended. If validation fails, the concatenated error messages are returned instead.
 */
package com.evmeto.gamesdk.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignatureBuilder {
    // Returns the validation errors, or the expected pre-sign string together with its signature.
    public static String buildSign(String params) {
        Map<String, String> paramsMap = parseParams(params);
        String err = validateParams(paramsMap);
        if (!isBlank(err)) {
            return err;
        }
        // The key is read before the removals below: it is taken out of the map but still appended
        // at the end of the signed text.
        String key = paramsMap.get("key");
        if (paramsMap != null && paramsMap.size() > 0) {
            paramsMap.remove("method_version");
            paramsMap.remove("callback");
            paramsMap.remove("app_id");
            paramsMap.remove("access_token");
            paramsMap.remove("oauth2id");
            paramsMap.remove("app_version");
            paramsMap.remove("sdk_version");
            paramsMap.remove("channel_1");
            paramsMap.remove("channel_2");
            paramsMap.remove("timestamp");
            paramsMap.remove("imei");
            paramsMap.remove("mac");
            paramsMap.remove("sdk_sign");
            paramsMap.remove("sign");
            paramsMap.remove("couponid");
            paramsMap.remove("pt");
            paramsMap.remove("key");
            // If third_order_id is present, it takes the place of order_id in the signed text and
            // overwrites the order_id value.
            String tempOrderId = paramsMap.get("third_order_id");
            if (!isBlank(tempOrderId)) {
                paramsMap.remove("third_order_id");
                paramsMap.put("order_id", tempOrderId);
            }
        }
        String beforeParams = "";
        if (paramsMap != null && paramsMap.size() > 0) {
            // Keys are sorted in String's natural order, so uppercase letters come before
            // lowercase. Example:
            // order_id=1&area_id=2&role_name=r&title=t&amount=100&key=k&timestamp=5 gives
            // amount=100&area_id=2&order_id=1&role_name=r&title=t. The MD5 of that text plus
            // &key=k is then uppercased.
            List<String> list = new ArrayList<>(paramsMap.keySet());
            Collections.sort(list);
            StringBuffer buffer = new StringBuffer();
            for (String str : list) {
                if (buffer.length() != 0) {
                    buffer.append("&");
                }
                buffer.append(str).append("=").append(paramsMap.get(str));
            }
            beforeParams = buffer.toString();
        }
        return "正确签名前字符串:" + beforeParams + " 签名为:" + AppUtils.md5(beforeParams + "&key=" + key).toUpperCase();
    }

    private static Map<String, String> parseParams(String beforeParams) {
        Map<String, String> params = null;
        if (!isBlank(beforeParams)) {
            params = new HashMap<>();
            try {
                // The whole string is decoded before it is split. A pair is kept only if it splits
                // into exactly two parts, so a=b=c, a= or a bare a is dropped. A repeated key
                // keeps its last value.
                String[] allParm = URLDecoder.decode(beforeParams, "utf-8").split("&");
                if (allParm != null && allParm.length > 0) {
                    for (String parm : allParm) {
                        String[] keyValue = parm.split("=");
                        if (keyValue != null && keyValue.length == 2) {
                            params.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Null for blank input; an empty map when nothing parses. Validation treats both as a
        // format error.
        return params;
    }

    private static String validateParams(Map<String, String> params) {
        String err = "";
        // A null or empty map means the string could not be parsed at all, so only the format
        // error is returned.
        if (params == null || params.size() <= 0) {
            return "字符串格式不对";
        }
        if (isBlank(params.get("order_id"))) {
            err = err + "order_id为空";
        }
        if (isBlank(params.get("area_id"))) {
            err = err + "area_id为空";
        }
        if (isBlank(params.get("role_name"))) {
            err = err + "role_name为空";
        }
        if (isBlank(params.get("title"))) {
            err = err + "title为空";
        }
        // amount must parse as a Java int: for example, 100 passes, while 1.5 or 3000000000 fail.
        String amount = params.get("amount");
        if (isBlank(amount)) {
            err = err + "amount为空";
        } else {
            try {
                Integer.valueOf(amount);
            } catch (NumberFormatException e) {
                err = err + "amount应为整型数据单位为分";
            }
        }
        // A missing key's error is added last, after any other errors.
        if (!isBlank(params.get("key"))) {
            return err;
        }
        return err + "key为空";
    }

    private static boolean isBlank(String value) {
        // Whitespace-only text and the literal text null, in any letter case, count as blank.
        return value == null || "".equals(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }
}
