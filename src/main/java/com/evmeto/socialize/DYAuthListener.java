/*
 * Authorization callbacks: start and complete, plus success with a data map, error with a code and
 * message, or cancel.
 */
package com.evmeto.socialize;

import java.util.Map;

public interface DYAuthListener {

    void onStart();

    void onComplete();

    void onSuccess(Map<String, String> data);

    void onError(String errorCode, String msg);

    void onCancel();
}
