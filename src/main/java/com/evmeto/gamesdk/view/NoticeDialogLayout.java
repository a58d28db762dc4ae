/*
 * A notice dialog sized from the screen and its orientation, with an orientation-specific
 * background drawable, a close button at the top-right corner, and a fixed-height column that
 * shows a title and body text. Web URLs in the body are found by Linkify and rebuilt as
 * UrlClickableSpan ranges. The close button and the link spans are built with this layout, and the
 * package-visible eventListener is set later through setEventListener.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.DrawableIds;

public class NoticeDialogLayout extends FrameLayout {

    private boolean landscape;
    private float width;
    private float height;
    Context context;
    private String title;
    private String content;
    NoticeEventListener eventListener;

    public NoticeDialogLayout(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        int id;
        AppUtils.logDebug("ssss", "布局初始化");
        // Orientation is read once, here, and the sizes below are computed from it.
        landscape = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = Math.max(screenWidth, screenHeight);
        // Landscape width is 69% of the long side and height keeps an 860:1322 ratio; e.g. a
        // 2400x1080 screen gives width 1656 and height about 1077.
        if (landscape) {
            AppUtils.logDebug("sss", "横屏");
            width = longSide * 0.69f;
            height = width * 860 / 1322;
            id = DrawableIds.noticeDialogBgLand;
        } else {
            AppUtils.logDebug("sss", "竖屏");
            // Portrait width is 86% of the short side with an 861:932 height ratio; a short side
            // of 1080 gives about 928.8 by 858.
            width = shortSide * 0.86f;
            height = width * 861 / 932;
            id = DrawableIds.noticeDialogBgPort;
        }
        // The float sizes are truncated to whole pixels here.
        setLayoutParams(new LayoutParams((int) width, (int) height));
        setBackgroundResource(id);
        int size = AppUtils.dipToPxInt(21);
        ImageView closeButton = new ImageView(this.context);
        closeButton.setImageResource(DrawableIds.noticeDialogBtnClose);
        LayoutParams layoutParams = new LayoutParams(size, size);
        // A FrameLayout child with no gravity sits at the top-left, so a left margin of width
        // minus size puts the button flush with the dialog's top-right corner.
        layoutParams.leftMargin = (int) (width - size);
        closeButton.setLayoutParams(layoutParams);
        closeButton.setOnClickListener(new NoticeClickListener(this));
        addView(closeButton);
        buildLayout();
    }


    private void buildLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The content column is slightly narrower than the dialog, 448/460 of its width in
        // landscape and 312/323 in portrait, so a width of 1656 gives 1612.
        int contentWidth = landscape ? (int) (width * 448 / 460) : (int) (width * 312 / 323);
        // The height is a fixed 200 passed through dipToPx and does not follow the dialog's
        // height.
        int contentHeight = (int) AppUtils.dipToPx(200);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        layoutParams.topMargin = AppUtils.dipToPxInt(74);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = AppUtils.dipToPxInt(10);
        layoutParams.rightMargin = AppUtils.dipToPxInt(10);
        linearLayout.setLayoutParams(layoutParams);
        TextView textTitle = new TextView(context);
        textTitle.setText(title);
        textTitle.setTextSize(14);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = AppUtils.dipToPxInt(10);
        textTitle.setLayoutParams(titleParams);
        linearLayout.addView(textTitle);


        TextView textContent = new TextView(context);
        // Setting the mask before setText makes the TextView turn web URLs in content into
        // URLSpans, which the block below reads.
        textContent.setAutoLinkMask(Linkify.WEB_URLS);
        textContent.setText(content);
        CharSequence text = textContent.getText();
        // Copies the text, strips its spans, and lays a UrlClickableSpan, built with this layout
        // and the link's URL, over each detected range.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every span, not just the URLSpans, before the replacements are
            // added.
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlClickableSpan span = new UrlClickableSpan(this, url.getURL());
                style.setSpan(span, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textContent.setText(style);
        }
        textContent.setTextSize(14);
        textContent.setTextColor(Color.parseColor("#525252"));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = AppUtils.dipToPxInt(10);
        textContent.setLayoutParams(contentParams);
        // LinkMovementMethod is what routes taps on the spans to their click handlers.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(textContent);
        addView(linearLayout);
    }

    public void setEventListener(NoticeEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
