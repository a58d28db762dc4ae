/*
 * Delayed task that takes the login hint down: clears the owner's shown flag, drops pending hide
 * posts and detaches the view.
 */
package com.evmeto.gamesdk.view;

final class HideHintRunnable implements Runnable {
	final LoginSuccessHintWindow owner;

	HideHintRunnable(LoginSuccessHintWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.shown = false;
		owner.hintView.removeCallbacks(owner.hideTask);
		owner.windowManager.removeView(owner.hintView);
	}
}
