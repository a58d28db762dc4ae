/*
 * Builds a dialog body in code from a DialogLayoutBuilder: an optional animated image on the left
 * and a vertical column holding a header, a white content area and an optional button row. Each
 * section appears only when the builder supplies its text, image resource or URL, and paddings
 * change with which neighbouring sections are present. A remote footer image is fetched through
 * HttpManager and delivered later. The builder's animation runs only while the view is attached to
 * a window.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.DrawableIds;
import com.evmeto.gamesdk.http.HttpManager;

public class DialogLayout extends LinearLayout {

    private static final String TAG = DialogLayout.class.getSimpleName();

    /**
     * Stays null when the constructor got no builder, which turns the attach and detach hooks into
     * no-ops.
     */
    private DialogLayoutBuilder builder;

    public DialogLayout(Context context, DialogLayoutBuilder builder) {
        super(context);
        // Without a builder the constructor logs and returns, leaving an empty horizontal layout
        // with no children.
        if(builder == null) {
            AppUtils.logError(TAG, "builder is null");
            return;
        }
        this.builder = builder;
        setOrientation(HORIZONTAL);

        if(builder.animation != null) {
            // The animation image is added first to this horizontal row, so it sits to the left of
            // the column that holds everything else.
            ImageView view = ViewHelper.createImageView(getContext(), builder.animation);
            ViewHelper.setPaddingDp(view, 0, 0, 6, 0);
            ViewHelper.addWeightedView(this, view, 72, 66, Gravity.CENTER_VERTICAL, 0);
        }
        // Added after the optional image with MATCH_PARENT width, the column takes the rest of the
        // row.
        LinearLayout core = ViewHelper.createLinearLayout(getContext(), VERTICAL);
        ViewHelper.addViewWithSize(this, core, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 主标题
        if(!TextUtils.isEmpty(builder.title)) {
            LinearLayout titleLayout = ViewHelper.createLinearLayout(getContext(), HORIZONTAL);
            ViewHelper.setRoundedBackground(titleLayout, "#ff7700", 10, 0);
            ViewHelper.addViewWithSize(core, titleLayout, LayoutParams.MATCH_PARENT, 44);
            ViewHelper.setPaddingDp(titleLayout, 12, 0, 10, 0);
            TextView titleView = ViewHelper.createTextView(getContext(), builder.title, 16, ViewHelper.defaultTextColor);
            titleView.setSingleLine(true);
            ViewHelper.addWeightedView(titleLayout, titleView, 0, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 1);
            // The close button is added only when a title listener exists, so a title without one
            // gives a header with no close control.
            if(builder.titleListener != null) {
                ImageView closeButton = new ImageView(getContext());
                ViewHelper.setPressedBackground(closeButton, DrawableIds.closeNormal, DrawableIds.closePressed);
                ViewHelper.addWeightedView(titleLayout, closeButton, 32, 32, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0);
                closeButton.setOnClickListener(builder.titleListener);
            }
        } else {
            // Without a title, a strip 10 high in the default text color takes the header's place
            // above the content.
            ImageView blankView = new ImageView(getContext());
            ViewHelper.setRoundedBackground(blankView, ViewHelper.defaultTextColor, 10, 0);
            ViewHelper.addViewWithSize(core, blankView, LayoutParams.MATCH_PARENT, 10);
        }

        LinearLayout mainContent = ViewHelper.createLinearLayout(getContext(), VERTICAL);
        mainContent.setBackgroundColor(Color.WHITE);
        // The top padding is 2 without a title and 12 with one.
        int topPadding = TextUtils.isEmpty(builder.title) ? 2 : 12;
        ViewHelper.setPaddingDp(mainContent, 0, topPadding, 0, 12);
        ViewHelper.addViewWithSize(core, mainContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 副标题
        if(!TextUtils.isEmpty(builder.subtitle)) {
            TextView subtitleView = ViewHelper.createTextView(getContext(), builder.subtitle, 18, "#333333");
            subtitleView.setSingleLine(true);
            ViewHelper.setPaddingDp(subtitleView, 12, 0, 12, 0);
            ViewHelper.addWeightedView(mainContent, subtitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0);
        }
        // 图片
        if(builder.imageResId > 0 || !TextUtils.isEmpty(builder.footer)) {
            // The image slot appears for a local resource id, a remote URL, or both.
            ImageView footerView = new ImageView(getContext());
            footerView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The resource is shown at once. When a URL is also given, the downloaded bitmap
            // arrives later on the main thread through a BitmapImageCallback built with this
            // layout and the view.
            if(builder.imageResId > 0) {
                footerView.setImageResource(builder.imageResId);
            }
            if(!TextUtils.isEmpty(builder.footer)) {
                HttpManager.loadBitmap(builder.footer, new BitmapImageCallback(this, footerView));
            }
            ViewHelper.setPaddingDp(footerView, 12, 0, 12, 0);
            // The slot is 127 high without an animation and 96 with one.
            ViewHelper.addViewWithSize(mainContent, footerView, LayoutParams.MATCH_PARENT, builder.animation == null ? 127 : 96);
        }
        // 文字提示信息
        if(!TextUtils.isEmpty(builder.caption)) {
            TextView captionView = ViewHelper.createTextView(getContext(), builder.caption, 14, "#333333");
            // The caption gets no top gap when it comes first in the content area, meaning there
            // is no subtitle and no image; otherwise the gap is 6.
            int captionTopPadding = TextUtils.isEmpty(builder.subtitle) && builder.imageResId <= 0 && TextUtils.isEmpty(builder.footer) ? 0 : 6;
            // 添加滚动
            captionView.setMaxLines(3);
            // Three visible lines plus ScrollingMovementMethod let a longer caption scroll inside
            // the view instead of growing the dialog.
            captionView.setMovementMethod(ScrollingMovementMethod.getInstance());
            ViewHelper.setPaddingDp(captionView, 12, captionTopPadding, 12, 0);
            ViewHelper.addViewWithSize(mainContent, captionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // 底部
        if(!TextUtils.isEmpty(builder.buttonText) || !TextUtils.isEmpty(builder.cancelText) || !TextUtils.isEmpty(builder.confirmText)) {
            // The divider and button row appear if any of the three button texts is set.
            View buttonDivider = new View(getContext());
            buttonDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            ViewHelper.addViewWithSize(core, buttonDivider, LayoutParams.MATCH_PARENT, 0.5f);
            // 按钮
            LinearLayout btnLayout = ViewHelper.createLinearLayout(getContext(), HORIZONTAL);
            ViewHelper.setRoundedBackground(btnLayout, ViewHelper.defaultTextColor, 0, 10);
            ViewHelper.addViewWithSize(core, btnLayout, LayoutParams.MATCH_PARENT, 44);

            // Buttons are added in the order buttonText, cancelText, confirmText, each with width
            // 0 and weight 1, so whichever are present share the row equally.
            if(!TextUtils.isEmpty(builder.buttonText)) {
                TextView confirmView = ViewHelper.createTextView(getContext(), builder.buttonText, 16, null);
                confirmView.setSingleLine(true);
                confirmView.setGravity(Gravity.CENTER);
                ViewHelper.setPressedTextColor(confirmView, "#333333", "#FF7700");
                ViewHelper.setPaddingDp(confirmView, 5, 0, 5, 0);
                ViewHelper.addWeightedView(btnLayout, confirmView, 0, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 1);
                // With a null listener, taps on this button do nothing.
                confirmView.setOnClickListener(builder.buttonListener);
            }
            if(!TextUtils.isEmpty(builder.cancelText)) {
                // Dividers go only between buttons, so cancel gets one here only when the first
                // button precedes it.
                if(!TextUtils.isEmpty(builder.buttonText)) {
                    View cancelDivider = new View(getContext());
                    cancelDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    ViewHelper.addViewWithSize(btnLayout, cancelDivider, 0.5f, LayoutParams.MATCH_PARENT);
                }
                TextView cancelView = ViewHelper.createTextView(getContext(), builder.cancelText, 16, null);
                cancelView.setSingleLine(true);
                cancelView.setGravity(Gravity.CENTER);
                ViewHelper.setPressedTextColor(cancelView, "#333333", "#FF7700");
                ViewHelper.setPaddingDp(cancelView, 5, 0, 5, 0);
                ViewHelper.addWeightedView(btnLayout, cancelView, 0, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 1);
                cancelView.setOnClickListener(builder.cancelListener);
            }
            if(!TextUtils.isEmpty(builder.confirmText)) {
                // The confirm divider appears when either earlier button exists: with all three
                // set the row shows two dividers, and with confirm alone it shows none.
                if(!TextUtils.isEmpty(builder.buttonText) || !TextUtils.isEmpty(builder.cancelText)) {
                    View confirmDivider = new View(getContext());
                    confirmDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    ViewHelper.addViewWithSize(btnLayout, confirmDivider, 0.5f, LayoutParams.MATCH_PARENT);
                }
                TextView confirmView = ViewHelper.createTextView(getContext(), builder.confirmText, 16, null);
                confirmView.setSingleLine(true);
                confirmView.setGravity(Gravity.CENTER);
                ViewHelper.setPressedTextColor(confirmView, "#333333", "#FF7700");
                ViewHelper.setPaddingDp(confirmView, 5, 0, 5, 0);
                ViewHelper.addWeightedView(btnLayout, confirmView, 0, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 1);
                confirmView.setOnClickListener(builder.confirmListener);
            }
        }
    }

    /**
     * Starts the builder's animation each time the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(builder == null) {
            return;
        }
        if(builder.animation != null) {
            builder.animation.start();
        }
    }

    /**
     * Stops the animation on detach, so together with the start on attach it runs only while the
     * dialog is shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(builder == null) {
            return;
        }
        if(builder.animation != null) {
            builder.animation.stop();
        }
    }
}
