/*
 * Turns the HTTP reply of FansApi.updateMsgStat into a JSONObject for the listener, such as the
 * MassInfoResponseCallback built by loadMassInfo. A parsed body goes to onResp, while a null
 * request, an unparsable body or a request error each give onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

class MassInfoRequestCallback implements RequestCallback {

    final OneMsgManager owner;
    final ResponseCallback listener;

    MassInfoRequestCallback(final OneMsgManager owner, final ResponseCallback listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestDone(BaseRequest request) {

        if (request != null) {
            // A null result from JsonUtils.toJsonObject is treated the same as a failed request.
            JSONObject json = JsonUtils.toJsonObject(request.getResponseData());
            if (json != null) {
                LogUtils.log("WLTest", json.toString());
                if (listener != null) {
                    listener.onResp(json);
                }
            } else {
                if (listener != null) {
                    listener.onError(null);
                }
            }
        } else {
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
