package com.lorvelix.listener;

import com.lorvelix.network.http.data.BaseRequest;

/**
 * Told by a BaseRequest when it is done or has failed.
 */
public interface OnNetworkListener {
    void onRequestDone(BaseRequest request);

    void onRequestError(BaseRequest request);
}
