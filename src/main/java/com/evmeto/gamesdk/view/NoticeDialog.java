/*
 * Builds a non-cancellable, titleless dialog with a transparent background. Its content is a
 * NoticeDialogLayout showing the given title and message, with a NoticeDialogEventListener bound
 * to this dialog.
 */
package com.evmeto.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public final class NoticeDialog extends Dialog {

	private String title;
	private String message;
	
	public NoticeDialog(Context context, String title, String message) {
		super(context);
		this.title = title;
		this.message = message;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		// Window features must be requested before setContentView, so this comes ahead of the
		// layout below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			if (params != null) {
				params.gravity = Gravity.CENTER;
			}
		}
		
		NoticeDialogLayout layout = new NoticeDialogLayout(context, this.title, this.message);
		layout.setEventListener(new NoticeDialogEventListener(this));
		this.setContentView(layout);
	}
}
