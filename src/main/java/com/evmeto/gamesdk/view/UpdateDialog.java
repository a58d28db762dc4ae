/*
 * Non-cancellable dialog that shows app update progress in an UpdateDialogLayout. It caches the
 * layout's child views in package-private fields that UpdateButtonClickListener and
 * UpdateLaterClickListener change directly. applyUpdateInfo, showDownloading, showDownloadComplete
 * and showError each set a matching text, button state and visibilities. The listener given to
 * setListener receives start, pause and install requests from those click handlers.
 */
package com.evmeto.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmeto.gamesdk.download.ResourceInfo;

public final class UpdateDialog extends Dialog {
	private UpdateDialogLayout layout;
	Context context;
	
	TextView tipView; // for change text
	UpdateProgressbar progressBar; // for change progress
	UpdateButton updateButton; // for click, and change text
	TextView speedView; // for change text, and change visibility
	TextView laterView; // for change visibility
	/**
	 * Last resource info passed in; the storage check on a tap reads its size and progress, and
	 * returns early while it is null.
	 */
	ResourceInfo updateInfo;
	
	UpdateDialogListener listener;

	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		layout = new UpdateDialogLayout(this.context);
		this.setContentView(layout);
		
		tipView = layout.getUpdateTipTV();
		speedView = layout.getSpeedTV();
		progressBar = layout.getUpdatePB();
		updateButton = layout.getUpdateBtn();
		laterView = layout.getUpdateLaterTV();
		updateButton.setOnClickListener(new UpdateButtonClickListener(this));
		laterView.setOnClickListener(new UpdateLaterClickListener(this));
	}
	
	public final void setListener(UpdateDialogListener listener) {
		this.listener = listener;
	}
	
	public final void showError() {
		tipView.setText("下载出错");
		updateButton.setRetry();
		progressBar.setVisibility(View.INVISIBLE);
		speedView.setVisibility(View.INVISIBLE);
		laterView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A null argument changes nothing and does not show the dialog.
	 */
	public final void applyUpdateInfo(ResourceInfo updateInfo) {
		if (updateInfo == null) {
			return;
		}
		this.updateInfo = updateInfo;
		progressBar.setProgress(this.updateInfo.getProgress());
		float progress = this.updateInfo.getProgress();
		// Progress picks the view: 0 offers the update, 100 offers install, and anything else, say
		// 35, is shown as paused with the bar at 35 and a resume button.
		if (progress == 0) {
			tipView.setText("发现新版本");
			updateButton.setUpdateNow();
			progressBar.setVisibility(View.INVISIBLE);
			speedView.setVisibility(View.INVISIBLE);
			// A force-update value of 1 hides the later link, leaving the update button as the
			// only action.
			if (1 == this.updateInfo.getForceUpdate()) {
				laterView.setVisibility(View.INVISIBLE);
			} else {
				laterView.setVisibility(View.VISIBLE);
			}
		} else if (progress == 100) {
			showDownloadComplete();
		} else {
			tipView.setText("已暂停");
			updateButton.setResume();
			progressBar.setVisibility(View.VISIBLE);
			speedView.setVisibility(View.INVISIBLE);
			laterView.setVisibility(View.INVISIBLE);
		}
		
		// Avoids calling show on a dialog that is already visible when progress is refreshed.
		if (!this.isShowing()) {
			this.show();
		}
	}
	
	public final void showDownloading(ResourceInfo updateInfo) {
		this.updateInfo = updateInfo;
		tipView.setText("下载中");
		progressBar.setProgress(this.updateInfo.getProgress());
		// Speed with two decimals, e.g. 1.5 becomes "1.50m/s".
		speedView.setText(String.format("%.2fm/s",
				this.updateInfo.getSpeed()));
		updateButton.setPaused();
		progressBar.setVisibility(View.VISIBLE);
		speedView.setVisibility(View.VISIBLE);
		laterView.setVisibility(View.INVISIBLE);
	}
	
	public final void showDownloadComplete() {
		tipView.setText("下载已经完成");
		updateButton.setInstall();
		speedView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		laterView.setVisibility(View.INVISIBLE);
	}
}
