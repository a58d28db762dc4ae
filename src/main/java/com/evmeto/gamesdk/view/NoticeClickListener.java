/*
 * Forwards a click to the notice layout's event listener, doing nothing when none has been set.
 */
package com.evmeto.gamesdk.view;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
	final NoticeDialogLayout layout;
	
	NoticeClickListener(NoticeDialogLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		if (layout.eventListener != null) {
			layout.eventListener.onEvent();
		}
	}
}
