/*
 * Stand-in for the analytics SDK's entry point, which no registry we reach serves: it keeps what
 * the app starts it with. Only the members the game calls.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public final class TalkingDataGA {
    public static String appId;
    public static String channel;

    /**
     * Only records its arguments, without starting any reporting.
     */
    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
    }
}
