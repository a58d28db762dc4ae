/*
 * A thin null-safe wrapper over a single private SharedPreferences file, the same file
 * BubbleExposeCallback writes to directly. With a null context, every getter returns its fallback
 * and every setter does nothing.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;

import java.util.Set;

public final class PrefsStore {

    public static boolean getBoolean(Context context, String key) {
        boolean res = false;
        if (context != null) {
            res = context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getBoolean(key, false);
        }
        return res;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The default is 1, not 0, both for a missing key and for a null context.
     */
    public static int getInt(Context context, String key) {
        int res = 1;
        if (context != null) {
            res = context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getInt(key, 1);
        }
        return res;
    }

    public static String getString(Context context, String key, String defVal) {
        String res = defVal;
        if (context != null) {
            res = context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getString(key, defVal);
        }
        return res;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after it sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * Returns null rather than an empty set when the key is absent; the callers check for both.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> res = null;
        if (context != null) {
            res = context.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getStringSet(key, null);
        }
        return res;
    }
}
