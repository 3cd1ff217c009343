/*
 * Typed listener that takes the success and failure classes as Class<S> and Class<F>, so the
 * callback is called directly without reflection. A finished request is checked for an empty body
 * and then with CommonNetWorkListener.isFailResult. The body is then passed through as a String or
 * parsed with Gson. Every failure path goes through onFaile, which decides the shape of the
 * failure value.
 */
package com.lorvelix.components.common.network;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.google.gson.Gson;

public class NewCommonNetWorkListener<S, F> implements RequestCallback {

    private NetCallback<S, F> mCallback;

    private Class<F> mFClass;

    private Class<S> mSClass;

    public NewCommonNetWorkListener(NetCallback<S, F> callback, Class<S> sClass, Class<F> fClass) {
        this.mCallback = callback;
        this.mFClass = fClass;
        this.mSClass = sClass;
    }


    @Override
    public void onRequestError(BaseRequest baseRequest) {
        onFaile(baseRequest.getErrorMsg(), baseRequest);
    }

    @Override
    public void onRequestDone(BaseRequest baseRequest) {
        if (baseRequest == null || TextUtils.isEmpty(baseRequest.getResponseData())) {
            onFaile("data null", baseRequest);
            Log.w("onRequestDone-0TestParam", "null");
            return;
        }

        Gson gson = new Gson();
        if(CommonNetWorkListener.isFailResult(baseRequest.getResponseData()))
        {
            onFaile("result fail", baseRequest);
            return;
        }

        if (mCallback != null) {
            S result;
            try {
                // With String.class the raw body is cast to S without being parsed; any other
                // class goes through Gson.
                result = mSClass == String.class ? (S)baseRequest.getResponseData() : gson.fromJson(baseRequest.getResponseData(), mSClass);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error is reported as a failure, prefixed with "parse exception" and
                // followed by the exception message.
                onFaile("parse exception" + e.getMessage(), baseRequest);
                return;
            }
            mCallback.onSuccess(result);
        }
    }

    public void onRequestCancel(BaseRequest request) {

    }

    /**
     * The failure value depends on mFClass. A String class gets the message itself. A BaseResult
     * subclass gets a fresh instance with the request's error message and code and the message in
     * ret. Any other class gets null. If baseRequest is null, the BaseResult branch throws inside
     * its try and ends in onFailed(null).
     */
    private void onFaile(String message, BaseRequest baseRequest) {
        if (mCallback != null) {
            //deal with String
            if (mFClass == String.class) {
                mCallback.onFailed((F) message);
            } else if (BaseResult.class.isAssignableFrom(mFClass)) {
                try {
                    // newInstance needs an accessible no-argument constructor; without one, the
                    // catch reports onFailed(null).
                    BaseResult result = (BaseResult) mFClass.newInstance();
                    result.errorMessage = baseRequest.getErrorMsg();
                    result.errorCode = baseRequest.getErrorCode();
                    result.ret = message;
                    mCallback.onFailed((F) result);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onFailed(null);
                }
            } else {
                mCallback.onFailed(null);
            }
        }
    }
}
