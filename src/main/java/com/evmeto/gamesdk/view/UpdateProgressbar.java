/*
 * Draws a rounded horizontal bar: a grey track across the full view and, on top of it, an orange
 * rounded rectangle whose width follows the stored progress. setProgress stores the value and
 * invalidates, so the next onDraw sizes the fill from it.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UpdateProgressbar extends View {
	private Context context;
	private Paint bgPaint;
	private RectF bgRect;
	private Paint progressPaint;
	private RectF progressRect;
	private float cornerRadius;
	private float progress;
	
	public UpdateProgressbar(Context context) {
		this(context, null);
	}

	public UpdateProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor("#D7D7D7"));
		bgPaint.setStrokeWidth(1);
		bgPaint.setAntiAlias(true);
		bgRect = new RectF();
		
		progressPaint = new Paint();
		progressPaint.setColor(Color.parseColor("#FF6600"));
		progressPaint.setStrokeWidth(1);
		progressPaint.setAntiAlias(true);
		progressRect = new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		// The integer half-height used as corner radius gives both rectangles round ends.
		cornerRadius = height / 2;
		bgRect.left = 0;
		bgRect.right = width;
		bgRect.top = 0;
		bgRect.bottom = height;
		
		// Fill width is a share of the view width: at width 230 and progress 40, the fill ends at
		// 92.
		float progressRight = width * (progress / 100);
		progressRect.left = 0;
		progressRect.top = 0;
		progressRect.right = progressRight;
		progressRect.bottom = height;
		
		canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
		// The fill is drawn after the track so that it covers it.
		canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
	}

	/**
	 * set progress, range is 0 ~ 100
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
