/*
 * An in-app web page container: an optional title bar (back, title, close) above a frame that
 * stacks the WebView, a thin progress bar, an error panel and an overlay close button. The three
 * buttons route clicks through small listener classes to webClickListener, reading the field at
 * click time. The error panel's retry goes to a WebRetryListener. Callers drive visibility and
 * progress through the setters, and applyStyle swaps the default orange look for a white one.
 */
package com.evmeto.gamesdk.view.h5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.core.DrawableIds;
import com.evmeto.gamesdk.view.ViewHelper;

public class WebLayout extends LinearLayout {

    private LinearLayout titleBar;
    private TextView titleView;
    private WebView webView;
    ProgressBar progressBar;
    private Button backButton;
    private Button closeButton;

    private ErrorLayout errorLayout;
    WebClickListener webClickListener;
    private Button outerCloseButton;

    public WebLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setFitsSystemWindows(true);
        titleBar = ViewHelper.createLinearLayout(getContext(), HORIZONTAL);
        // Hidden until setTitleViewVisible(true) is called; 44 dp tall and rounded 10 dp on top
        // only.
        titleBar.setVisibility(GONE);
        ViewHelper.setRoundedBackground(titleBar, "#ff7700", 10, 0);
        ViewHelper.addViewWithSize(this, titleBar,LayoutParams.MATCH_PARENT,44f);

        backButton = new Button(getContext());
        // INVISIBLE rather than GONE keeps the button's 32 dp slot, so the weighted title stays
        // centered between two equal 32 dp buttons. setBackViewVisible uses INVISIBLE for the same
        // reason.
        backButton.setVisibility(INVISIBLE);
        ViewHelper.setPressedBackground(backButton, DrawableIds.backNormal, DrawableIds.backPressed);
        ViewHelper.addWeightedView(titleBar, backButton, 32f, 32f, Gravity.CENTER_VERTICAL, 0f);
        titleView = ViewHelper.createTextView(getContext(), "", 18, ViewHelper.defaultTextColor);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the title fill whatever width the two buttons leave.
        ViewHelper.addWeightedView(titleBar, titleView, 0f, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 1f);
        closeButton = new Button(getContext());
        ViewHelper.setPressedBackground(closeButton, DrawableIds.closeNormal, DrawableIds.closePressed);
        ViewHelper.addWeightedView(titleBar, closeButton, 32f, 32f, Gravity.CENTER_VERTICAL, 0f);
        FrameLayout mainContainer = new FrameLayout(getContext());
        addView(mainContainer,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        webView = new WebView(getContext());
        mainContainer.addView(webView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        progressBar = new ProgressBar(getContext(),null, android.R.attr.progressBarStyleHorizontal);
        // A ClipDrawable clipped from the left shows a fill proportional to the progress level,
        // growing left to right. It sits as a 2 dp strip over the top of the WebView.
        progressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.parseColor("#999999")), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        progressBar.setBackgroundColor(Color.parseColor("#ffffff"));
        progressBar.setVisibility(GONE);
        mainContainer.addView(progressBar,LayoutParams.MATCH_PARENT,(int) AppUtils.dipToPx(2f));

        // Added after the WebView in the same FrameLayout, so it draws on top when visible;
        // setErrorLayoutVisible also hides the WebView.
        errorLayout = new ErrorLayout(getContext());
        errorLayout.setVisibility(GONE);
        mainContainer.addView(errorLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        outerCloseButton = new Button(getContext());
        ViewHelper.setPressedBackground(outerCloseButton, DrawableIds.closeNormal, DrawableIds.closePressed);
        // Pinned to the frame's top-right corner, 6 dp down, above the web content; it is shown
        // only through setOuterCloseBtnVisible.
        FrameLayout.LayoutParams outerCloseParams = new FrameLayout.LayoutParams(AppUtils.dipToPxInt(32f), AppUtils.dipToPxInt(32f));
        outerCloseParams.gravity = Gravity.TOP | Gravity.RIGHT;
        outerCloseParams.topMargin = AppUtils.dipToPxInt(6f);
        outerCloseButton.setVisibility(GONE);
        mainContainer.addView(outerCloseButton, outerCloseParams);

        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        outerCloseButton.setOnClickListener(new OuterCloseClickListener(this));
        errorLayout.setOnErrorClickListener(new WebRetryListener(this));



    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleViewVisible(boolean visible) {
        titleBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackViewVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Toggles the WebView and the error panel in opposite directions, so exactly one of them is
     * visible.
     */
    public void setErrorLayoutVisible(boolean visible) {
        webView.setVisibility(visible ? GONE : VISIBLE);
        errorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOuterCloseBtnVisible(boolean visible) {
        outerCloseButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressBar(int newProgress){
        // At 100, the bar is filled and a HideProgressRunnable is posted 500 ms later. Any lower
        // value first reveals the bar if it was GONE.
        if (newProgress == 100) {
            progressBar.setProgress(newProgress);
            progressBar.postDelayed(new HideProgressRunnable(this), 500);
        } else {
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    public final void applyStyle() {
        // Radii of 0 make the bar square. Passing the same drawable or color for the normal and
        // pressed states means the buttons and title give no press feedback in this theme.
        ViewHelper.setRoundedBackground(titleBar, "#ffffff", 0, 0);
        titleView.setTextSize(16);
        ViewHelper.setPressedBackground(backButton, DrawableIds.whiteThemeBackNormal, DrawableIds.whiteThemeBackNormal);
        ViewHelper.setPressedTextColor(titleView, "#333333", "#333333");
        ViewHelper.setPressedBackground(closeButton, DrawableIds.whiteThemeCloseNormal, DrawableIds.whiteThemeCloseNormal);
        ViewHelper.setPressedBackground(outerCloseButton, DrawableIds.whiteThemeCloseNormal, DrawableIds.whiteThemeCloseNormal);
    }

    public void setOnWebClickListener(WebClickListener listener) {
        webClickListener = listener;
    }
}
