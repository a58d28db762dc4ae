/*
 * The result hook for GameApi: the parsed bean on success, otherwise the server or transport code
 * and message.
 */
package com.evmeto.gamesdk.http;

import com.evmeto.gamesdk.bean.BaseResponse;

public interface HttpCallback {

    void onSuccess(BaseResponse response);

    void onError(String code, String msg);
}
