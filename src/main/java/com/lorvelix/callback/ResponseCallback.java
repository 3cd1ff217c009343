package com.lorvelix.callback;

/**
 * The result of an asynchronous request: onResp with the answer, or onError with what went wrong.
 */
public interface ResponseCallback {
    void onResp(Object obj);

    void onError(Object obj);
}
