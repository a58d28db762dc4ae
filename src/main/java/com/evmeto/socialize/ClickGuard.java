package com.evmeto.socialize;

/**
 * Time of the last accepted authorization request, for DYShareAPI's 400 ms guard.
 */
public final class ClickGuard {
    /**
     * 0 lets the next request through; a test resets it so a time left over from the previous test
     * cannot block the first request.
     */
    public static long lastClickTime;
}
