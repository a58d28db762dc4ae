/*
 * Forwards a click on the login hint layout to its event click listener, doing nothing when none
 * has been set.
 */
package com.evmeto.gamesdk.view;

import android.view.View;

final class LoginHintClickListener implements View.OnClickListener {

	final LoginSuccessHintFloatLayout layout;

	LoginHintClickListener(LoginSuccessHintFloatLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.eventClickListener != null) {
			layout.eventClickListener.onEventClick();
		}
	}
}
