/*
 * Drives the update dialog from the button's state: states 1, 3 and 5 check free space and start
 * the download, 2 pauses it, and 4 dismisses the dialog and asks for install. Each branch notifies
 * the dialog listener if one is set, then switches the dialog's texts, visibilities and button
 * state directly.
 */
package com.evmeto.gamesdk.view;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class UpdateButtonClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	UpdateButtonClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		switch(dialog.updateButton.state) {
		// from 1: update now, 3: resume, or 5: retry
		case 1:
		case 3:
		case 5:
			if (dialog.updateInfo == null) {
				return;
			}
			// 检测存储空间是否足够
			String dlPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			// Space still needed: total size times (1 - progress / 100).
			long needStore = (long) (dialog.updateInfo.getTotalSize()
					* (1 - dialog.updateInfo.getProgress() / 100));
			long avaiStore = 0;
			// When the downloads directory is missing, available space stays 0 and the check below
			// fails for any non-negative need, so the storage toast is shown.
			if (!TextUtils.isEmpty(dlPath) && new File(dlPath).exists()) {
				StatFs statFs = new StatFs(dlPath);
				statFs.restat(dlPath);
				long nAvaiBloc = statFs.getAvailableBlocks();
				avaiStore = statFs.getBlockSize() * nAvaiBloc;
			}
			// Equal values also count as too little space.
			if (avaiStore <= needStore) {
				Toast.makeText(dialog.context,
						"存储空间不足",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (dialog.listener != null) {
				dialog.listener.onStartDownload();
			}
			
			// start download
			dialog.tipView.setText("下载中");
			dialog.updateButton.setPaused();
			dialog.progressBar.setVisibility(View.VISIBLE);
			dialog.speedView.setVisibility(View.VISIBLE);
			dialog.laterView.setVisibility(View.INVISIBLE);
			
			break;
		// from 2: downloading
		case 2:
			if (dialog.listener != null) {
				dialog.listener.onPauseDownload();
			}
			
			// pause
			dialog.tipView.setText("已暂停");
			dialog.updateButton.setResume();
			dialog.speedView.setVisibility(View.INVISIBLE);
			dialog.laterView.setVisibility(View.INVISIBLE);
			
			break;
		// from 4: install
		case 4:
			dialog.dismiss();
			if (dialog.listener != null) {
				dialog.listener.onInstall();
			}
			
			break;
		}
	}
}
