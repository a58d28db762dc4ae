/*
 * Collects the texts, image resource, animation and click listeners for a DialogLayout through
 * chained setters, each storing its arguments and returning the same builder. build passes the
 * builder itself to the DialogLayout constructor, which reads these package-private fields.
 * Anything never set stays null, or 0 for the image resource id.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public final class DialogLayoutBuilder {
	String title;
	View.OnClickListener titleListener;
	String subtitle;
	String footer;
	int imageResId;
	String caption;
	AnimationDrawable animation;
	String buttonText;
	View.OnClickListener buttonListener;
	String cancelText;
	View.OnClickListener cancelListener;
	String confirmText;
	View.OnClickListener confirmListener;

	/**
	 * Title text and its click listener are stored as a pair; passing null for either leaves that
	 * field null.
	 */
	public final DialogLayoutBuilder setTitle(String title,
			View.OnClickListener listener) {
		this.title = title;
		this.titleListener = listener;

		return this;
	}

	public final DialogLayoutBuilder setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public final DialogLayoutBuilder setFooter(String footer) {
		this.footer = footer;
		return this;
	}

	public final DialogLayoutBuilder setImageResId(int imageResId) {
		this.imageResId = imageResId;
		return this;
	}

	public final DialogLayoutBuilder setCaption(String caption) {
		this.caption = caption;
		return this;
	}

	public final DialogLayoutBuilder setAnimation(AnimationDrawable animation) {
		this.animation = animation;
		return this;
	}

	public final DialogLayoutBuilder setButton(String btnText,
			View.OnClickListener listener) {
		this.buttonText = btnText;
		this.buttonListener = listener;
		return this;
	}

	public final DialogLayoutBuilder setCancelButton(String cancelText,
			View.OnClickListener listener) {
		this.cancelText = cancelText;
		this.cancelListener = listener;
		return this;
	}

	public final DialogLayoutBuilder setConfirmButton(String confirmText,
			View.OnClickListener listener) {
		this.confirmText = confirmText;
		this.confirmListener = listener;
		return this;
	}

	/**
	 * Creates a new DialogLayout on each call, handing it this builder rather than copies of the
	 * fields.
	 */
	public final DialogLayout build(Context context) {
		return new DialogLayout(context, this);
	}
}
