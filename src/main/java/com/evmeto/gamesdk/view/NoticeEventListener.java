/*
 * The notice's event hook; NoticeDialogEventListener implements it by dismissing the dialog.
 */
package com.evmeto.gamesdk.view;

public interface NoticeEventListener {

	void onEvent();
}
