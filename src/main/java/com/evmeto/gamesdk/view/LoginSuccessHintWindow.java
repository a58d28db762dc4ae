/*
 * Shows a nickname hint as an overlay window near the top of the screen for three seconds. show
 * adds the view and posts HideHintRunnable. Either that task or a tap handled by
 * LoginHintWindowListener detaches the view and clears the shared shown flag, and a tap also calls
 * the switch-account listener.
 */
package com.evmeto.gamesdk.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.evmeto.gamesdk.core.AppUtils;

public final class LoginSuccessHintWindow {
	WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	LoginSuccessHintFloatLayout hintView;
	Runnable hideTask;
	boolean shown = false;
	SwitchAccountListener listener;

	public LoginSuccessHintWindow(Context context, String nickName) {
		hideTask = new HideHintRunnable(this);
		windowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable plus not touch modal lets key input and touches outside the hint reach the
		// window behind it.
		layoutParams.flags = layoutParams.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Vertical offset of 10dp below the top edge, centered horizontally by the gravity above.
		layoutParams.y = (int)AppUtils.dipToPx(10);
		layoutParams.width = AppUtils.dipToPxInt(355);
		layoutParams.height = AppUtils.dipToPxInt(43);
		hintView = new LoginSuccessHintFloatLayout(context);
		hintView.setNickName(nickName);
		hintView.setEventClickListener(new LoginHintWindowListener(this));
	}

	public final void setListener(SwitchAccountListener listener) {
		this.listener = listener;
	}

	public final void show() {
		// The shown flag stops a second addView of the same view while it is attached. The hide
		// task, the tap handler and a failed add clear it.
		if (!shown) {
			shown = true;
			try {
				windowManager.addView(hintView, layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
				shown = false;
				return;
			}

			// Clearing first leaves a single pending hide, timed 3000 ms from this add.
			hintView.removeCallbacks(hideTask);
			hintView.postDelayed(hideTask, 3000);
		}
	}
}
