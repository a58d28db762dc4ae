/*
 * Writes a downloaded splash bitmap to splash.jpg in the SDK's files subfolder as a JPEG at
 * quality 100, and only then records its URL under splash_url. A null bitmap or a write error
 * leaves the key empty, as SplashCallback set it, so the next splash response downloads the image
 * again.
 */
package com.evmeto.gamesdk.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmeto.gamesdk.http.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;

final class SplashImageSaver implements BitmapCallback {
    final GameOverlayManager manager;
    final Context context;
    final String splashUrl;

    SplashImageSaver(GameOverlayManager manager, Context context, String splashUrl) {
        this.manager = manager;
        this.context = context;
        this.splashUrl = splashUrl;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            File splashDir = new File(context.getFilesDir(), "douyusdk");
            if (!splashDir.exists()) {
                splashDir.mkdirs();
            }
            File splashFile = new File(splashDir, "splash.jpg");
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream fos = new FileOutputStream(splashFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                PrefsStore.putString(context, "splash_url", splashUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
