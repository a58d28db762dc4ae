/*
 * Lets the login success hint start an account switch: onSwitch launches a fresh AuthProxyActivity
 * in switch mode using the context captured from DouyuGameSdk, so that attempt reports its result
 * through the SDK error callback.
 */
package com.evmeto.gamesdk;

import android.content.Context;

import com.evmeto.gamesdk.view.SwitchAccountListener;

final class SwitchAccountDialogListener implements SwitchAccountListener {
    final AuthProxyActivity activity;
    final Context context;

    SwitchAccountDialogListener(AuthProxyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onSwitch() {
        AuthProxyActivity.launch(context, true);
    }
}
