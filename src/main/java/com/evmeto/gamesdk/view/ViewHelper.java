/*
 * Static builders and stylers for views created in code: image and text views, linear layouts,
 * child layout params, padding, rounded backgrounds and pressed-state drawables or colors. Sizes
 * and paddings given in dp pass through toPx. toPx leaves zero and negative values alone, so
 * LayoutParams.MATCH_PARENT and WRAP_CONTENT can go in the same slots as real dp sizes.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.gamesdk.core.AppUtils;

public final class ViewHelper {

    /**
     * Mutable and shared: a createTextView call that passes this field reads its value at call
     * time, so reassigning it only affects views built afterwards.
     */
    public static String defaultTextColor = "#FFFFFF";
    public static ImageView createImageView(Context context, int drawableId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public static ImageView createImageView(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * textSize goes to TextView.setTextSize, which reads it as scaled sp. A null or empty color
     * keeps the theme default, while a malformed one makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public static TextView createTextView(Context context, String text, int textSize, String color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSize);
        if (!TextUtils.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color));
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(orientation);
        return linearLayout;
    }

    public static void addViewWithSize(LinearLayout parent, View view, float dpWidth, float dpHeight) {
        addWeightedView(parent, view, dpWidth, dpHeight, Gravity.NO_GRAVITY, 0f);
    }

    /**
     * Gravity is applied only when above Gravity.NO_GRAVITY (0), and weight only when positive, so
     * addViewWithSize's 0 and 0f leave the params' defaults. A 0 dp width with weight 1f, as
     * WebLayout uses for its title, lets the child take the leftover row width.
     */
    public static void addWeightedView(LinearLayout parent, View view, float dpWidth, float dpHeight, int gravity, float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(dpWidth), toPx(dpHeight));
        if (gravity > Gravity.NO_GRAVITY) {
            params.gravity = gravity;
        }
        if (weight > 0f) {
            params.weight = weight;
        }
        parent.addView(view, params);
    }

    public static void setPaddingDp(View view, int left, int top, int right, int bottom) {
        view.setPadding(toPx(left), toPx(top), toPx(right), toPx(bottom));
    }

    public static void setRoundedBackground(View view, String hexColor, int topRadiusDp, int bottomRadiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int topRadius = toPx(topRadiusDp);
        int bottomRadius = toPx(bottomRadiusDp);
        // GradientDrawable reads radii as x/y pairs clockwise from top-left. The first four
        // entries round the two top corners and the last four the bottom ones, so WebLayout's 10
        // and 0 give a bar rounded only on top.
        gradientDrawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        gradientDrawable.setColor(Color.parseColor(hexColor));
        view.setBackgroundDrawable(gradientDrawable);
    }

    public static void setPressedBackground(View view, int normalDrawableId, int pressedDrawableId) {
        StateListDrawable selector = new StateListDrawable();
        // The not-pressed state is listed with a negated attribute, so each drawable matches
        // exactly one case; StateListDrawable uses the first entry that matches.
        selector.addState(new int[]{-android.R.attr.state_pressed}, view.getResources().getDrawable(normalDrawableId));
        selector.addState(new int[]{android.R.attr.state_pressed}, view.getResources().getDrawable(pressedDrawableId));
        view.setBackgroundDrawable(selector);
    }

    public static void setPressedTextColor(TextView textView, String normalHexColor, String pressedHexColor) {
        int normalColor = Color.parseColor(normalHexColor);
        int pressedColor = Color.parseColor(pressedHexColor);
        // Rows pair with colors by index: row 0 (not pressed) takes normalColor and row 1
        // (pressed) takes pressedColor.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}}, new int[]{normalColor, pressedColor});
        textView.setTextColor(colorStateList);
    }

    private static int toPx(float value) {
        // Positive dp values are converted and truncated to int, while 0 and negatives pass
        // through unchanged. For example, WRAP_CONTENT (-2) stays -2 instead of being scaled.
        return value > 0f ? (int) AppUtils.dipToPx(value) : (int) value;
    }
}
