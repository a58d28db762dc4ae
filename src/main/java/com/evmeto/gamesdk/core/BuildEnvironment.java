/*
 * Holds a private table of environment labels beside a static initialize method whose body is
 * empty.
 */
package com.evmeto.gamesdk.core;

public final class BuildEnvironment {

    @SuppressWarnings("unused")
    private static final String[] environmentNames = {
            "RELEASE--发布",
            "DEBUG--联调dev站",
            "TEST--测试live站",
            "ONLINE_TEST--预发布",
    };

    public static void initialize() {
    }

}
