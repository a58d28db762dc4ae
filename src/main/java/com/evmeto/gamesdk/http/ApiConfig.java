package com.evmeto.gamesdk.http;

/**
 * Where the game server is. A run or a test points the SDK at another server with the system
 * property gamesdk.base_url.
 */
public final class ApiConfig {
    /**
     * Not final, so a test may also assign it after start; each request reads it when sent.
     */
    public static String BASE_URL = System.getProperty("gamesdk.base_url", "https://sdk.gamesite.example");
}
