/*
 * Posted to the main-thread handler by BitmapLoadTask, it hands the downloaded bitmap, which may
 * be null, to the task's callback.
 */
package com.evmeto.gamesdk.http;

import android.graphics.Bitmap;

final class BitmapDeliveryTask implements Runnable {
    final BitmapLoadTask task;
    final Bitmap bitmap;

    BitmapDeliveryTask(BitmapLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        task.callback.onBitmapLoaded(bitmap);
    }
}
