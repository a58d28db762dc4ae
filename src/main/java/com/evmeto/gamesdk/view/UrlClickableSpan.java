/*
 * A span that, when tapped, opens its stored URL through DefaultWebPage, using the notice layout's
 * context as read at click time.
 */
package com.evmeto.gamesdk.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;

final class UrlClickableSpan extends ClickableSpan {
	private String url;
	final NoticeDialogLayout layout;

	public UrlClickableSpan(NoticeDialogLayout layout, String url) {
		this.layout = layout;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		DefaultWebPage.open(layout.context, url);
	}
}
