package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

/**
 * Delivers result.addressComponent.city when "status" is 0; anything else is reported as an error.
 */
class ReverseGeocodeCallback implements RequestCallback {
    final LocationEngine owner;
    final ResponseCallback listener;

    ReverseGeocodeCallback(LocationEngine owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest result) {

        // Even on the error path the body is parsed, and status 0 is still reported as a success
        // with the city. Any exception is logged and reported to the listener as an error.
        try {
            if (result != null) {
                JSONObject jsonObject = result.getJsonData();
                if (jsonObject != null && jsonObject.optInt("status") == 0) {
                    if (listener != null) {
                        listener.onResp(jsonObject.optJSONObject("result").optJSONObject("addressComponent").optString("city"));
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
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e);
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onRequestDone(BaseRequest result) {
        // There is no try here: if "result" or "addressComponent" is missing, it is reported
        // as an error.
        if (result != null) {
            JSONObject jsonObject = result.getJsonData();
            JSONObject resultObj = jsonObject != null ? jsonObject.optJSONObject("result") : null;
            JSONObject address = resultObj != null ? resultObj.optJSONObject("addressComponent") : null;

            if (address != null && jsonObject.optInt("status") == 0) {
                if (listener != null) {
                    listener.onResp(address.optString("city"));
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
}
