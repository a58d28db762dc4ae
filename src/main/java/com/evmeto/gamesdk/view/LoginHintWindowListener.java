/*
 * On a tap on the hint, detaches it the same way the hide task does, then notifies the
 * switch-account listener if one is set.
 */
package com.evmeto.gamesdk.view;

final class LoginHintWindowListener implements EventClickListener {
	final LoginSuccessHintWindow owner;
	
	LoginHintWindowListener(LoginSuccessHintWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onEventClick() {
		this.owner.shown = false;
		owner.hintView.removeCallbacks(owner.hideTask);
		owner.windowManager.removeView(owner.hintView);

		if (owner.listener != null) {
			owner.listener.onSwitch();
		}
	}
}
