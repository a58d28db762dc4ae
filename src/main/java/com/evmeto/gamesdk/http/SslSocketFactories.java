/*
 * Builds a TLS socket factory from an SSLContext initialised with null managers, so the platform's
 * default key and trust managers apply; it returns null if creation throws.
 */
package com.evmeto.gamesdk.http;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactories {

    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, new SecureRandom());
            ssf = ctx.getSocketFactory();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ssf;
    }
}
