/*
 * On a tap on the later link, stores the current time under last_update_tip_time in the douyusdk
 * preferences and tells the listener to pause. It then resets the dialog to its paused look and
 * dismisses it.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.view.View;

final class UpdateLaterClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	UpdateLaterClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// update timestamp
		long curTimestamp = System.currentTimeMillis();
		if (dialog.context != null) {
			// apply writes the preference asynchronously, so dismissal is not held up by disk
			// writes.
			dialog.context.getSharedPreferences("douyusdk",
	        		Context.MODE_PRIVATE).edit().putLong(
	        				"last_update_tip_time",
	        				curTimestamp).apply();
		}
		
		if (dialog.listener != null) {
			dialog.listener.onPauseDownload();
		}
		
		// pause download
		dialog.tipView.setText("已暂停");
		dialog.updateButton.setResume();
		dialog.speedView.setVisibility(View.INVISIBLE);
		dialog.laterView.setVisibility(View.INVISIBLE);
		
		dialog.dismiss();
	}
}
