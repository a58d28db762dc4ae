/*
 * Hands back the ResourceInfo that a check produced.
 */
package com.evmeto.gamesdk.download;

public interface CheckCallback {

    void onChecked(ResourceInfo info);
}
