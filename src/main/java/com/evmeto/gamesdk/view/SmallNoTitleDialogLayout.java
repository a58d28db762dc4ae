/*
 * Builds a white rounded card from a NoticeDialogBuilder: a centered single-line title, then, when
 * the builder has a message or confirm text, a thin divider and a horizontal bottom row holding
 * those as single-line labels. With both present they split the row evenly, with a vertical
 * divider between them; with one present it fills the row. A null builder is logged and leaves an
 * empty layout.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;

public class SmallNoTitleDialogLayout extends LinearLayout {
    private static final String TAG = SmallNoTitleDialogLayout.class.getSimpleName();
    private NoticeDialogBuilder builder;
    public SmallNoTitleDialogLayout(Context context, NoticeDialogBuilder builder) {
        super(context);
        // Returns before setting the orientation or adding any child.
        if (builder == null) {
            AppUtils.logError(TAG, "builder is null");
            return;
        }

        // prepare attributes
        this.builder = builder;

        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lparams);
        ViewHelper.setRoundedBackground(this, "#ffffff", 10, 10);
        // create title view
        LinearLayout titleLayout = ViewHelper.createLinearLayout(getContext(), LinearLayout.VERTICAL);
        // The title row spans the card's width.
        ViewHelper.addViewWithSize(this, titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView titleView = ViewHelper.createTextView(getContext(), builder.title, 13,
                "#333333");
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        ViewHelper.setPaddingDp(titleView, 0, 23, 0, 19);
        // Weight 0 keeps the title at its text width, centered horizontally within the full-width
        // title row.
        ViewHelper.addWeightedView(titleLayout, titleView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0.0F);

        // With neither message nor confirm text the card ends after the title, with no divider and
        // no empty bottom row.
        if (TextUtils.isEmpty(builder.message) && TextUtils.isEmpty(builder.confirmText)) {
            return;
        }

        View splitLine = new View(getContext());
        splitLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Full-width horizontal divider separating the title from the bottom row.
        ViewHelper.addViewWithSize(this, splitLine, LayoutParams.MATCH_PARENT, 0.5F);

        // create bottom layout
        LinearLayout bottom = ViewHelper.createLinearLayout(getContext(),
                LinearLayout.HORIZONTAL);
        ViewHelper.setRoundedBackground(bottom, ViewHelper.defaultTextColor, 0, 10);
        ViewHelper.addViewWithSize(this, bottom, LayoutParams.MATCH_PARENT, 42.0F);
        // create message view
        if (!TextUtils.isEmpty(builder.message)) {
            TextView message = ViewHelper.createTextView(getContext(), builder.message,
                    13, "#333333");
            message.setSingleLine(true);
            message.setGravity(Gravity.CENTER);
            ViewHelper.setPaddingDp(message, 5, 0, 5, 0);
            // Zero width with weight 1 makes the labels share the row: alone, the message takes
            // the full width; beside the confirm label, each gets half of what the 0.5F divider
            // leaves.
            ViewHelper.addWeightedView(bottom, message,
                    0, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 1);
            // A null messageListener leaves the label without a click handler.
            message.setOnClickListener(builder.messageListener);
        }
        // create confirm view
        if (!TextUtils.isEmpty(builder.confirmText)) {
            // The vertical divider is needed only when a message label sits to its left.
            if (!TextUtils.isEmpty(builder.message)) {
                View confirmSplitLine = new View(getContext());
                confirmSplitLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
                ViewHelper.addViewWithSize(bottom, confirmSplitLine, 0.5F, LayoutParams.MATCH_PARENT);
            }

            TextView confirm = ViewHelper.createTextView(getContext(), builder.confirmText,
                    13, "#FF7700");
            confirm.setSingleLine(true);
            confirm.setGravity(Gravity.CENTER);
            ViewHelper.setPaddingDp(confirm, 5, 0, 5, 0);
            ViewHelper.addWeightedView(bottom, confirm,
                    0, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, 1);
            confirm.setOnClickListener(builder.confirmListener);
        }
    }
}
