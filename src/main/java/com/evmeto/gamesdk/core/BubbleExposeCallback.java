/*
 * Receives the position 1 response requested by GameOverlayManager.requestBubble, picks a bubble
 * not yet shown, shows it in a left-anchored dialog and records its id. The ids already shown are
 * kept as a string set in shared preferences under expose_bubbles. The set is read through
 * PrefsStore and written back directly, so each later response skips bubbles already shown.
 */
package com.evmeto.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.bean.PosBean;
import com.evmeto.gamesdk.http.HttpCallback;
import com.evmeto.gamesdk.view.DialogController;
import com.evmeto.gamesdk.view.DialogLayoutBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class BubbleExposeCallback implements HttpCallback {
    final Activity activity;

    BubbleExposeCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        PosBean posBean = (PosBean) response;
        DetailBean exposeDetail = null;
        // Any other position id, a null response or an empty detail list leaves exposeDetail null,
        // so nothing is shown or stored.
        if (posBean != null && "1".equals(posBean.posId)) {
            List<DetailBean> details = posBean.details;
            if (details != null && details.size() > 0) {
                Set<String> exposeBubbles = PrefsStore.getStringSet(activity, "expose_bubbles");
                // With no stored history, the first detail is taken. Otherwise the first detail
                // whose id is not in the set is taken; if every id is already there, nothing is
                // shown.
                if (exposeBubbles == null || exposeBubbles.size() == 0) {
                    exposeDetail = details.get(0);
                } else {
                    Iterator<DetailBean> it = details.iterator();
                    while (it.hasNext()) {
                        DetailBean bean = it.next();
                        if (!exposeBubbles.contains(bean.getId())) {
                            exposeDetail = bean;
                            break;
                        }
                    }
                }
            }
        }
        AppUtils.logDebug(GameOverlayManager.TAG, "requestBubble exposeDetail:" + exposeDetail);
        if (exposeDetail != null) {
            Context context = DouyuGameSdk.getInstance().getContext();
            // The dialog is built on the SDK's own context. Without that context the dialog is
            // skipped, but the id below is still recorded as shown.
            if (context != null) {
                // Two frames of 200 ms each, looping, give a 400 ms blink cycle.
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.addFrame(context.getResources().getDrawable(DrawableIds.msg1), 200);
                animationDrawable.addFrame(context.getResources().getDrawable(DrawableIds.msg2), 200);
                animationDrawable.setOneShot(false);
                DialogController dialog = new DialogController(context);
                dialog.showLayout(new DialogLayoutBuilder().setAnimation(animationDrawable).setSubtitle(exposeDetail.mtTitle).setFooter(exposeDetail.mtImg).setCaption(exposeDetail.mtContent).setConfirmButton("关闭", new BubbleCloseListener(dialog)).setButton(exposeDetail.mtBtnTxt, new BubbleClickListener(dialog, activity, exposeDetail)).build(context), Gravity.LEFT);
            }
            Set<String> exposeBubbles = PrefsStore.getStringSet(activity, "expose_bubbles");
            // Copy the stored set: a set returned by SharedPreferences must not be modified in place.
            exposeBubbles = exposeBubbles == null ? new HashSet<String>() : new HashSet<>(exposeBubbles);
            // Limits growth: a set of 201 ids is emptied before the new id is added, leaving 1. A
            // set of 200 grows to 201, so the set never holds more than 201 entries.
            if (exposeBubbles.size() > 200) {
                AppUtils.logDebug(GameOverlayManager.TAG, "requestBubble exposeBubbles > 200, need clear");
                exposeBubbles.clear();
            }
            exposeBubbles.add(exposeDetail.getId());
            // With a null activity, the read above also returned null, and nothing is saved.
            if (activity != null) {
                activity.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).edit().putStringSet("expose_bubbles", exposeBubbles).apply();
            }
        }
    }

    @Override
    public final void onError(String code, String msg) {
        AppUtils.logError(GameOverlayManager.TAG, "onError code:" + code + " msg:" + msg);
    }
}
