/*
 * Completes the moment-picture chain: when the path download started by UrlTaskCallback ends, it
 * tells that task's listener, passing null for both success and error.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;

class UrlRequestListener implements RequestCallback {
    final UrlTaskCallback task;

    UrlRequestListener(UrlTaskCallback task) {
        this.task = task;
    }


    @Override
    public void onRequestError(BaseRequest d) {
        if (task.mListener != null) {
            task.mListener.onError(null);
        }
    }

    @Override
    public void onRequestDone(BaseRequest d) {

        if (task.mListener != null) {
            task.mListener.onResp(null);
        }
    }
}
