/*
 * Receives the Bitmap once loading has produced one.
 */
package com.evmeto.gamesdk.http;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
