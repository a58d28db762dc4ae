/*
 * A single no-argument hook, onSwitch, for switching the account.
 */
package com.evmeto.gamesdk.view;

public interface SwitchAccountListener {

	void onSwitch();
}
