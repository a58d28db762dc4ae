/*
 * Holds the resource ids of the SDK's drawables, each looked up by name through DrawableLookup
 * when the class is first initialized. The fields are static final, so each id is computed only
 * once. If the SDK context is not yet available at that moment, every id becomes 0 and stays 0 for
 * the life of the process, so the context must be set before any code touches this class. A name
 * missing from the app's resources also gives 0.
 */
package com.evmeto.gamesdk.core;

public final class DrawableIds {
    public static final int backNormal = DrawableLookup.getDrawableId("douyu_game_back_normal");
    public static final int backPressed = DrawableLookup.getDrawableId("douyu_game_back_pressed");
    public static final int closeNormal = DrawableLookup.getDrawableId("douyu_game_close_normal");
    public static final int closePressed = DrawableLookup.getDrawableId("douyu_game_close_pressed");
    public static final int whiteThemeBackNormal = DrawableLookup.getDrawableId("douyu_game_white_theme_back_normal");
    public static final int whiteThemeCloseNormal = DrawableLookup.getDrawableId("douyu_game_white_theme_close_normal");
    public static final int loadError = DrawableLookup.getDrawableId("douyu_game_load_error");
    public static final int floatLight = DrawableLookup.getDrawableId("douyu_game_float_light");
    public static final int floatDark = DrawableLookup.getDrawableId("douyu_game_float_dark");
    public static final int floatDarkLeft = DrawableLookup.getDrawableId("douyu_game_float_dark_left");
    public static final int floatDarkRight = DrawableLookup.getDrawableId("douyu_game_float_dark_right");
    public static final int sdkPay = DrawableLookup.getDrawableId("douyu_game_sdk_pay");
    /**
     * msg1 and msg2 are the two frames of the blinking icon in the bubble and task-reward dialogs.
     */
    public static final int msg1 = DrawableLookup.getDrawableId("douyu_game_msg1");
    public static final int msg2 = DrawableLookup.getDrawableId("douyu_game_msg2");
    public static final int splashLand = DrawableLookup.getDrawableId("douyu_game_splash_land");
    public static final int splashPort = DrawableLookup.getDrawableId("douyu_game_splash_port");
    public static final int taskFinnum = DrawableLookup.getDrawableId("douyu_game_task_finnum");
    public static final int updateDialogBg = DrawableLookup.getDrawableId("douyu_game_update_dialog_bg");

    public static final int noticeDialogBgLand = DrawableLookup.getDrawableId("douyu_game_notice_dialog_bg_land");
    public static final int noticeDialogBgPort = DrawableLookup.getDrawableId("douyu_game_notice_dialog_bg_port");
    public static final int noticeDialogBtnClose = DrawableLookup.getDrawableId("douyu_game_notice_dialog_btn_close");
}
