/*
 * Wraps one non-cancellable AlertDialog that can show a DialogLayout at a given gravity and 340dp
 * width, or any view centered at a pixel width the caller chooses; dismiss closes that same
 * dialog.
 */
package com.evmeto.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.gamesdk.core.AppUtils;

public final class DialogController {
	private AlertDialog dialog;

	public DialogController(Context context) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public final void showLayout(DialogLayout layout, int gravity) {
		// show() comes before the window calls because the dialog fills its window with its own
		// content on first show; setting the content afterwards replaces it.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setGravity(gravity);
		dialog.getWindow().setLayout((int)AppUtils.dipToPx(340), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public final void showView(View view, int width) {
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public final void dismiss() {
		dialog.dismiss();
	}
}
