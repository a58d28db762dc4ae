/*
 * Ties the notice dialog to the end of login: dismissing the dialog runs
 * AuthProxyActivity.finishLogin with the sid captured when the listener was made.
 */
package com.evmeto.gamesdk;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnDismissListener {
    final AuthProxyActivity activity;
    final String code;

    LoginDismissListener(AuthProxyActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finishLogin(code);
    }
}
