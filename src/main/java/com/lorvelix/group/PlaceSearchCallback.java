/*
 * Turns a place search reply into a call on the caller's ResponseCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

class PlaceSearchCallback implements RequestCallback {
    final LocationEngine owner;
    final ResponseCallback listener;

    PlaceSearchCallback(LocationEngine owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest result) {
        JSONObject jsonObject = result.getJsonData();
        // Even on the error path, a body with status 0 is passed on as a success with the whole
        // JSON object; anything else becomes onError(null).
        if (jsonObject != null && jsonObject.optInt("status") == 0) {
            if (listener != null) {
                listener.onResp(jsonObject);
            }
        } else {
            if (listener != null) {
                listener.onError(null);
            }
        }

    }

    @Override
    public void onRequestDone(BaseRequest result) {
        LogUtils.log("LocationEngine",result.getJsonData().toString());
        if (listener != null) {
            // Success passes the full JSON object on without checking its status.
            listener.onResp(result.getJsonData());
        }
    }
}
