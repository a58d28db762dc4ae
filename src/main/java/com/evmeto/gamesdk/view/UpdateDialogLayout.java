/*
 * Builds the fixed-size update panel as a relative layout with a drawable background. It holds a
 * tip text 130dp from the top, a progress bar below it, a speed text at the bar's right edge, the
 * state button below the bar, and an underlined later link below the button. Children are created
 * in that order because each rule refers to the id of a view made earlier. The getters hand these
 * views to UpdateDialog, which changes them afterwards.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.DrawableIds;

public class UpdateDialogLayout extends RelativeLayout {
	private Context context;

	private UpdateProgressbar progressBar;
	private TextView speedView;
	private TextView updateTipView;
	private UpdateButton updateButton;
	private TextView laterView;
	
	public UpdateDialogLayout(Context context) {
		super(context);
		this.context = context;
		
		// 290 by 250.6dp, with 10dp padding on every side.
		this.setLayoutParams(new ViewGroup.LayoutParams(
				AppUtils.dipToPxInt(290), AppUtils.dipToPxInt(250.6f)));
		this.setPadding(AppUtils.dipToPxInt(10), 
				AppUtils.dipToPxInt(10), 
				AppUtils.dipToPxInt(10), 
				AppUtils.dipToPxInt(10));
		this.setBackground(this.context.getResources().getDrawable(DrawableIds.updateDialogBg));
		
		updateTipView = new TextView(this.context);
		// Generated ids let later siblings anchor to this view with BELOW and ALIGN rules.
		updateTipView.setId(View.generateViewId());
		LayoutParams tipParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipParams.addRule(CENTER_HORIZONTAL, TRUE);
		tipParams.setMargins(0, AppUtils.dipToPxInt(130), 0, 0);
		updateTipView.setLayoutParams(tipParams);
		updateTipView.setTextColor(Color.parseColor("#666666"));
		updateTipView.setTextSize(12);
		this.addView(updateTipView);
		
		progressBar = new UpdateProgressbar(this.context);
		progressBar.setId(View.generateViewId());
		LayoutParams progressParams = new LayoutParams(
				AppUtils.dipToPxInt(230), AppUtils.dipToPxInt(11));
		progressParams.addRule(CENTER_HORIZONTAL, TRUE);
		progressParams.addRule(BELOW, updateTipView.getId());
		progressParams.setMargins(0, AppUtils.dipToPxInt(5), 0, 0);
		progressBar.setLayoutParams(progressParams);
		// Hidden at first; UpdateDialog makes it visible once a download has progress.
		progressBar.setVisibility(View.INVISIBLE);
		this.addView(progressBar);
		
		speedView = new TextView(this.context);
		LayoutParams speedParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		speedParams.setMargins(0, AppUtils.dipToPxInt(130), 0, 0);
		// Aligning its bottom with the tip text and its right edge with the progress bar puts the
		// speed on the tip's line, flush with the bar's right end.
		speedParams.addRule(ALIGN_BOTTOM, updateTipView.getId());
		speedParams.addRule(ALIGN_RIGHT, progressBar.getId());
		speedView.setLayoutParams(speedParams);
		speedView.setTextColor(Color.parseColor("#ff7700"));
		speedView.setTextSize(10);
		speedView.setVisibility(View.INVISIBLE);
		this.addView(speedView);
		
		updateButton = new UpdateButton(this.context);
		// The speed view needs no id since nothing is positioned relative to it; the button needs
		// one for the later link's BELOW rule.
		updateButton.setId(View.generateViewId());
		LayoutParams buttonParams = new LayoutParams(
				AppUtils.dipToPxInt(230), AppUtils.dipToPxInt(36));
		buttonParams.addRule(CENTER_HORIZONTAL, TRUE);
		buttonParams.addRule(BELOW, progressBar.getId());
		buttonParams.setMargins(0, AppUtils.dipToPxInt(13), 0, 0);
		updateButton.setLayoutParams(buttonParams);
		this.addView(updateButton);
		
		laterView = new TextView(this.context);
		LayoutParams laterParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		laterParams.addRule(CENTER_HORIZONTAL, TRUE);
		laterParams.addRule(BELOW, updateButton.getId());
		laterParams.setMargins(0, AppUtils.dipToPxInt(6), 0, 0);
		laterView.setLayoutParams(laterParams);
		TextPaint textPaint = laterView.getPaint();
		// setFlags replaces every paint flag, so anti-aliasing has to be turned back on after
		// setting the underline.
		textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textPaint.setAntiAlias(true);
		laterView.setTextColor(Color.parseColor("#999999"));
		laterView.setTextSize(10);
		laterView.setText("以后再说");
		this.addView(laterView);
	}
	
	public TextView getUpdateTipTV() {
		return updateTipView;
	}
	
	public TextView getSpeedTV() {
		return speedView;
	}
	
	public UpdateProgressbar getUpdatePB() {
		return progressBar;
	}
	
	public UpdateButton getUpdateBtn() {
		return updateButton;
	}
	
	public TextView getUpdateLaterTV() {
		return laterView;
	}
}
