/*
 * The actions of the web layout's title bar: back, close and reload.
 */
package com.evmeto.gamesdk.view.h5;

public interface WebClickListener {

    void onBackClick();

    void onCloseClick();

    void onReloadClick();
}
