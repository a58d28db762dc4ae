/*
 * Result callback that the game registers for login, pay and general SDK events; errors carry one
 * of the string codes below, and the game compares against these values.
 */
package com.evmeto.gamesdk;

public interface DouyuCallback{
	String CODE_ALI_PAYING = "8000";
	String CODE_DEV_ERROR = "-102";
	String CODE_LOGIN_OVERDUE = "-101";
	String CODE_CANCEL = "-100";
	String CODE_SERVER_ERROR = "-103";
	String CODE_NET_ERROR = "-104";
	String CODE_NEED_LOGIN_ERROR = "-105";
	String CODE_PAY_ERROR = "-106";
	String CODE_SWITCH_ACCOUNT = "-107";
	void onSuccess(DouyuSdkParams data);

	void onError(String errorCode, String msg);
}
