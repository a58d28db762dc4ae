/*
 * Stores the first detail of a position 4 response in the manager's exitPosition. showExitDialog
 * later reads that field to add promotional content to the exit dialog.
 */
package com.evmeto.gamesdk.core;

import com.evmeto.gamesdk.bean.BaseResponse;
import com.evmeto.gamesdk.bean.DetailBean;
import com.evmeto.gamesdk.bean.PosBean;
import com.evmeto.gamesdk.http.HttpCallback;

import java.util.List;

final class ExitPositionCallback implements HttpCallback {
    final GameOverlayManager manager;

    ExitPositionCallback(GameOverlayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        PosBean posBean = (PosBean) response;
        AppUtils.logDebug(GameOverlayManager.TAG, "requestExitPos http onSuccess");
        // A different position id, a null response or an empty list leaves any earlier
        // exitPosition unchanged; errors are only logged.
        if (posBean != null && "4".equals(posBean.posId)) {
            List<DetailBean> detailBeans = posBean.details;
            if (detailBeans != null && detailBeans.size() > 0) {
                AppUtils.logDebug(GameOverlayManager.TAG, "sss");
                manager.exitPosition = detailBeans.get(0);
            }
        }
    }

    @Override
    public final void onError(String code, String msg) {
        AppUtils.logError(GameOverlayManager.TAG, "requestExitPos onError code:" + code + " msg:" + msg);
    }
}
