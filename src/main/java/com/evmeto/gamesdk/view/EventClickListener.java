/*
 * A single no-argument click hook; each implementer decides what the click does.
 */
package com.evmeto.gamesdk.view;

public interface EventClickListener {

	void onEventClick();
}
