/*
 * Runnable posted on the activity's handler to show the login notice. It creates the dialog only
 * when the activity has none yet and stores it on the activity so onDestroy can dismiss it. It
 * wires the dialog's dismissal to finishLogin with the sid held in code.
 */
package com.evmeto.gamesdk;

import com.evmeto.gamesdk.view.NoticeDialog;

final class NoticeDialogTask implements Runnable {
    final AuthProxyActivity activity;
    final String code;
    final String title;
    final String content;

    NoticeDialogTask(AuthProxyActivity activity, String code, String title, String content) {
        this.activity = activity;
        this.code = code;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void run() {
        if (activity.noticeDialog == null) {
            activity.noticeDialog = new NoticeDialog(activity, title, content);
            activity.noticeDialog.setOnDismissListener(new LoginDismissListener(activity, code));
        }
        // Nothing is shown once the activity is finishing or destroyed, or while the dialog is
        // already up, so a second run does not open it twice.
        if (!activity.isDestroyed() && !activity.isFinishing() && !activity.noticeDialog.isShowing()) {
            activity.noticeDialog.show();
        }
    }
}
