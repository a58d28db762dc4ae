/*
 * A fixed-size, rounded white bar showing a greeting with a nickname on the left and a
 * switch-account link on the right. setNickName fills in the greeting. The link's click handler is
 * built with this layout, whose package-visible eventClickListener is supplied through
 * setEventClickListener.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;

public class LoginSuccessHintFloatLayout extends FrameLayout {


    private TextView nickNameView;

    /**
     * Package-visible so code in this package can read it; it stays null until
     * setEventClickListener is called.
     */
    EventClickListener eventClickListener;

    public LoginSuccessHintFloatLayout(Context context) {
        super(context);
        // The bar's size is fixed at 355 by 43 passed through AppUtils.dipToPxInt, independent of
        // the screen width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.dipToPxInt(355), AppUtils.dipToPxInt(43));
        setLayoutParams(layoutParams);
        ViewHelper.setRoundedBackground(this, "#ffffff", 14, 14);

        // One spacing value serves as the inner padding of both texts and as their margin from the
        // bar's edges.
        int padding = AppUtils.dipToPxInt(10);
        // Starts empty; setNickName supplies the text.
        nickNameView = ViewHelper.createTextView(getContext(), "", 12, "#000000");
        LayoutParams nickNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickNameParams.gravity = Gravity.CENTER_VERTICAL;
        nickNameParams.leftMargin = padding;
        nickNameView.setPadding(padding, padding, padding, padding);
        nickNameView.setGravity(Gravity.CENTER);
        nickNameView.setIncludeFontPadding(false);
        addView(nickNameView, nickNameParams);

        TextView switchView = ViewHelper.createTextView(getContext(), "切换账号", 12, "#2B8BD6");
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right plus vertical-center gravity pins the link to the bar's right end, while the
        // nickname stays at the default left side.
        switchParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        switchParams.rightMargin = padding;
        switchView.setPadding(padding, padding, padding, padding);
        switchView.setGravity(Gravity.CENTER);
        switchView.setIncludeFontPadding(false);
        addView(switchView, switchParams);
        // The listener is built with this layout.
        switchView.setOnClickListener(new LoginHintClickListener(this));
    }

    public void setNickName(String nickName) {
        // A null or empty name becomes "", so only the greeting shows and the span range below
        // stays valid.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        SpannableString spanString = new SpannableString("欢迎回来" + nickName);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2B8BD6"));
        // The span covers only the appended name: with "Tom" it runs from 4 to 7, just after the
        // four-character prefix, and an empty name gives a zero-length span at 4.
        spanString.setSpan(span, "欢迎回来".length(), "欢迎回来".length() + nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nickNameView.setText(spanString);
    }

    public void setEventClickListener(EventClickListener eventClickListener) {
        this.eventClickListener = eventClickListener;
    }
}
