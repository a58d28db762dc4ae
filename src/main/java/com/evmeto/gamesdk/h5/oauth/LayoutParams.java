package com.evmeto.gamesdk.h5.oauth;

import android.view.WindowManager;

/**
 * The page window's spec; a width or height left UNSET fills the screen.
 */
final class LayoutParams {
  static final int UNSET = WindowManager.LayoutParams.MATCH_PARENT;

  boolean portrait;

  int width = UNSET;

  int height = UNSET;

  /**
   * Left at 0, which is Gravity.NO_GRAVITY, until a page sets it.
   */
  int gravity;
}
