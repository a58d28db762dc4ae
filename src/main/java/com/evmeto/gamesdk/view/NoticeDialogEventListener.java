package com.evmeto.gamesdk.view;

/**
 * The notice's close button: dismissing the dialog runs its dismiss listener.
 */
final class NoticeDialogEventListener implements NoticeEventListener {
	final NoticeDialog dialog;

	NoticeDialogEventListener(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onEvent() {
		// Only dismisses; any follow-up belongs to the dialog's dismiss listener.
		dialog.dismiss();
	}
}
