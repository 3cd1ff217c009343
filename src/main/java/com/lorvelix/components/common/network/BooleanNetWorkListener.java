/*
 * Turns a finished request into a yes/no result. A JSON reply whose "ret" is "succ" gives
 * onSuccess(true). Any other "ret" gives onFailed with the reply's "message". A missing request,
 * body, JSON or "ret" key gives onFailed("response null"). Every call on the callback is guarded,
 * so a null callback drops the outcome without error.
 */
package com.lorvelix.components.common.network;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONObject;

public class BooleanNetWorkListener implements RequestCallback {

    private NetCallback<Boolean, String> mCallback;

    public BooleanNetWorkListener(NetCallback<Boolean, String> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onRequestError(BaseRequest baseRequest) {
        if (mCallback != null) {
            mCallback.onFailed(baseRequest.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest baseRequest) {
        if (baseRequest == null || baseRequest.getResponseData() == null) {
            if (mCallback != null) {
                mCallback.onFailed("response null");
            }
            return;
        }

        JSONObject json = baseRequest.getJsonData();

        // For example, {"ret":"fail","message":"denied"} passes this check and reports "denied",
        // while {"code":0} stops here.
        if (json == null || !json.has("ret")) {
            if (mCallback != null) {
                mCallback.onFailed("response null");
            }
            return;
        }

        if (json.optString("ret").equals("succ"))
        {
            if(mCallback!=null)
            {
                mCallback.onSuccess(true);
            }
        }
        else
        {
            if(mCallback!=null)
            {
                // optString yields an empty string rather than null when "message" is absent.
                mCallback.onFailed(json.optString("message"));
            }
        }
    }

    public void onRequestCancel(BaseRequest request) {

    }
}
