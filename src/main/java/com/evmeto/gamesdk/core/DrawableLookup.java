/*
 * Resolves a drawable name to its id in the host app's package through getIdentifier. Returns 0
 * when the SDK context is null or no drawable has that name.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;

import com.evmeto.gamesdk.DouyuGameSdk;

public final class DrawableLookup  {
    static int getDrawableId(String name) {
        Context context = DouyuGameSdk.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
