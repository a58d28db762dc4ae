/*
 * Custom view that draws a pill-shaped button: a rounded rectangle filling the view with its text
 * centered on it. Each of the five setters picks a numeric state, a label and the orange or grey
 * fill, then invalidates. UpdateButtonClickListener reads state to decide what a tap does. Until a
 * setter runs, state is -1 and nothing is drawn.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evmeto.gamesdk.DouyuGameSdk;

public class UpdateButton extends View {
	private Paint bgPaint;
	private RectF bgRect;
	private float cornerRadius;
	private Paint textPaint;
	private int textSize;
	private PointF textPos;
	/**
	 * Read by UpdateButtonClickListener: 1 update now, 2 set by setPaused while downloading, 3
	 * resume, 4 install, 5 retry, -1 before any setter.
	 */
	public int state = -1;
	
	private static int primaryColor = Color.parseColor("#FF6600");
	private static int disabledColor = Color.parseColor("#BCBCBC");
	
	private String text;
	private Context context;

	public UpdateButton(Context context) {
		this(context, null);
	}

	public UpdateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// text
		Context sdkContext = DouyuGameSdk.getInstance().getContext();
		// 16sp converted to pixels with the SDK context's display metrics; without that context
		// the size is 0.
		textSize = sdkContext == null ? 0 : (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, sdkContext.getResources().getDisplayMetrics());

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		
		// background
		bgPaint = new Paint();
		bgPaint.setColor(primaryColor);
		bgPaint.setStrokeWidth(1);
		bgPaint.setStyle(Paint.Style.FILL);
		bgRect = new RectF();
		
		textPos = new PointF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// if the text never set, return
		if (TextUtils.isEmpty(text)) {
			return;
		}

		int width = getWidth();
		int height = getHeight();
		// set background
		bgRect.left = 0;
		bgRect.top = 0;
		bgRect.right = width;
		bgRect.bottom = height;
		// Half the height makes the ends fully round; the division is on integers, so a 101px
		// height gives a radius of 50.
		cornerRadius = height / 2;
		
		// set left offset
		float textLen = textPaint.measureText(text);
		textPos.x = (width - textLen) / 2;
		
		// set top offset
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Places the baseline so the glyph box is centered: with height 100, ascent -40 and
		// descent 10, y = 50 + (40 - 10) / 2 = 65.
		textPos.y = height / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
		
		// draw
		canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
		canvas.drawText(text, textPos.x, textPos.y, textPaint);
	}
	
	public final void setUpdateNow() {
		state = 1;
		text = "立即更新";
		bgPaint.setColor(primaryColor);
		invalidate();
	}
	
	public final void setPaused() {
		state = 2;
		text = "暂停";
		bgPaint.setColor(disabledColor);
		invalidate();
	}
	
	public final void setResume() {
		state = 3;
		text = "继续";
		bgPaint.setColor(primaryColor);
		invalidate();
	}
	
	public final void setInstall() {
		state = 4;
		text = "立即安装";
		bgPaint.setColor(primaryColor);
		invalidate();
	}
	
	public final void setRetry() {
		state = 5;
		text = "重试";
		bgPaint.setColor(primaryColor);
		invalidate();
	}
}
