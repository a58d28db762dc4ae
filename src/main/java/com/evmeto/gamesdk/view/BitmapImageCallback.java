/*
 * Receives a loaded bitmap from the HTTP layer and puts it into the held image view, ignoring the
 * call when either the bitmap or the view is null.
 */
package com.evmeto.gamesdk.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evmeto.gamesdk.http.BitmapCallback;

final class BitmapImageCallback implements BitmapCallback  {
	final ImageView imageView;
	final DialogLayout layout;
	
	BitmapImageCallback(DialogLayout layout,
			ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
