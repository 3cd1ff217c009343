/*
 * Follows the same path as CommonNetWorkListener, but takes the success and failure types from the
 * callback's own class instead of from arguments. The first generic interface of that class
 * supplies type argument 0 as mSType and type argument 1 as mFType. Both are looked up lazily and
 * cached in fields. Because the listener is generic, onSuccess and onFailed are called directly
 * with unchecked casts. On failure, the failure value is parsed from the response body rather than
 * built from scratch.
 */
package com.lorvelix.components.common.network;

import android.text.TextUtils;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CommonNetWorkListenerV3<S, F> implements RequestCallback {

    private NetCallback<S, F> mCallback;

    private Type mSType, mFType;

    public CommonNetWorkListenerV3(NetCallback<S, F> callback) {
        this.mCallback = callback;
    }


    @Override
    public void onRequestError(BaseRequest baseRequest) {
        onFaile(baseRequest.getErrorMsg(), baseRequest);
    }

    @Override
    public void onRequestDone(BaseRequest baseRequest) {
        if (baseRequest == null || TextUtils.isEmpty(baseRequest.getResponseData())) {
            onFaile("data null", baseRequest);
            return;
        }

        // The callback's class must itself list a parameterized interface first, for example an
        // anonymous new NetCallback<Foo, String>(){}. A class that only inherits its interface
        // from a superclass returns an empty array here, and indexing it throws.
        if (mSType == null) {
            ParameterizedType pt = (ParameterizedType) mCallback.getClass().getGenericInterfaces()[0];
            mSType = pt.getActualTypeArguments()[0];
        }

        Gson gson = new Gson();
        if(CommonNetWorkListener.isFailResult(baseRequest.getResponseData()))
        {
            onFaile("result fail", baseRequest);
            return;
        }

        if (mCallback != null) {
            Object result;
            try {
                // Gson's Type overload lets parameterized success types such as a List of some
                // class be decoded.
                result = mSType == String.class ? baseRequest.getResponseData() : gson.fromJson(baseRequest.getResponseData(), mSType);
            } catch (Exception e) {
                e.printStackTrace();
                onFaile("parse exception" + e.getMessage(), baseRequest);
                return;
            }
            mCallback.onSuccess((S) result);
        }
    }

    public void onRequestCancel(BaseRequest request) {

    }

    private void onFaile(String message, BaseRequest baseRequest) {
        if (mCallback != null) {
            if (mFType == null) {
                // Type argument 1 is the failure type, so a callback declared as NetCallback<Foo,
                // String> receives the plain message string.
                mFType = ((ParameterizedType) mCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[1];
            }
            //deal with String
            if (mFType == String.class) {
                mCallback.onFailed((F) message);
            } else {
                try {
                    // The response body is parsed into the failure type, and only a BaseResult
                    // gets its errorMessage replaced by message. An empty body gives a null result
                    // from Gson, and a null request throws inside the try; in both of those cases
                    // onFailed receives null.
                    Object obj = new Gson().fromJson(baseRequest.getResponseData(),mFType);
                    if (obj != null && obj instanceof BaseResult) {
                        BaseResult result = (BaseResult) obj;
                        result.errorMessage = message;
                    }
                    mCallback.onFailed((F)obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onFailed(null);
                }
            }
        }
    }
}
