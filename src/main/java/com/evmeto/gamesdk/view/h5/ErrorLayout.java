/*
 * A white, vertically centered error panel: an error image, a failure message, a hint line and an
 * outlined retry button, stacked top to bottom. A tap on the button reaches retryListener through
 * RetryClickListener, which reads the field at click time. setOnErrorClickListener can therefore
 * be called at any point after construction.
 */
package com.evmeto.gamesdk.view.h5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.DrawableIds;
import com.evmeto.gamesdk.view.ViewHelper;

public class ErrorLayout extends LinearLayout {

    /**
     * Package-visible so that RetryClickListener can read it when the button is tapped.
     */
    ErrorRetryListener retryListener;
    private TextView retryButton;

    public ErrorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        setGravity(Gravity.CENTER);
        // WRAP_CONTENT passed through addViewWithSize stays unscaled, since ViewHelper.toPx leaves
        // negative values alone.
        ViewHelper.addViewWithSize(this, ViewHelper.createImageView(getContext(), DrawableIds.loadError), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView errorText = ViewHelper.createTextView(getContext(), "糟糕，加载失败～", 18, "#FF921B");
        ViewHelper.setPaddingDp(errorText, 0, 10, 0, 0);
        ViewHelper.addViewWithSize(this, errorText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView helperText = ViewHelper.createTextView(getContext(), "如您确认网络正常，可尝试修改DNS为114", 14, "#999999");
        ViewHelper.setPaddingDp(helperText, 0, 10, 0, 10);
        ViewHelper.addViewWithSize(this, helperText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryButton = ViewHelper.createTextView(getContext(), "点击重试", 16, "#FF921B");
        retryButton.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        // A 20 dp radius is half the 40 dp button height, giving fully rounded ends. The fill is
        // transparent, so only the 1 dp stroke shows.
        bg.setCornerRadius(AppUtils.dipToPx(20f));
        bg.setColor(Color.parseColor("#00000000"));
        bg.setStroke((int) AppUtils.dipToPx(1f), Color.parseColor("#FF921B"));
        retryButton.setBackgroundDrawable(bg);
        ViewHelper.addViewWithSize(this, retryButton, 120f, 40f);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }


    public void setOnErrorClickListener(ErrorRetryListener listener) {
        retryListener = listener;
    }
}
