/*
 * Holds a title, a message with its click listener, and confirm text with its listener, all set
 * through chained setters. SmallNoTitleDialogLayout reads these package-private fields directly,
 * and any left unset stay null.
 */
package com.evmeto.gamesdk.view;

import android.view.View;

public final class NoticeDialogBuilder {
	String title;
	String message;
	String confirmText;
	View.OnClickListener messageListener;
	View.OnClickListener confirmListener;
	
	public final NoticeDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public final NoticeDialogBuilder setMessage(String message, View.OnClickListener listener) {
		this.message = message;
		this.messageListener = listener;
		
		return this;
	}
	
	public final NoticeDialogBuilder setConfirm(String confirmText, View.OnClickListener listener) {
		this.confirmText = confirmText;
		this.confirmListener = listener;
		
		return this;
	}
}
