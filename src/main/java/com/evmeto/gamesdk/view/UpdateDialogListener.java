/*
 * The update dialog's three actions: start the download, pause it, or install.
 */
package com.evmeto.gamesdk.view;

public interface UpdateDialogListener {

	void onStartDownload();

	void onPauseDownload();

	void onInstall();
}
