/*
 * Turns a request's outcome into NetCallback calls when the result types are known only as Class
 * objects. A finished request is first checked for an empty body and then for a failure envelope
 * through isFailResult. The body is then either kept as a String or parsed with Gson into the
 * success class. The result is handed to an onSuccess method found by reflection. Error, empty and
 * failure replies go through onFaile, which shapes the failure value according to the failure
 * class. isFailResult has package visibility and is also used by the typed listeners in this
 * package.
 */
package com.lorvelix.components.common.network;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonNetWorkListener implements RequestCallback {

    private static final String TAG = CommonNetWorkListener.class.getSimpleName();
    private NetCallback<?, ?> mCallback;

    /**
     * mSClass decides how a successful body is decoded and mFClass decides what shape onFaile
     * passes. The constructor takes the success class before the failure class.
     */
    private Class<?> mFClass, mSClass;

    public CommonNetWorkListener(NetCallback<?, ?> callback, Class<?> sClass, Class<?> fClass) {
        this.mCallback = callback;
        this.mFClass = fClass;
        this.mSClass = sClass;
    }


    @Override
    public void onRequestError(BaseRequest baseRequest) {
        LogUtils.log(TAG, "onRequestError >>> ");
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
        if(isFailResult(baseRequest.getResponseData()))
        {
            LogUtils.log(TAG, "onRequestDone >>> ");
            onFaile("result fail", baseRequest);
            return;
        }
        
        if (mCallback != null) {
            try {
                // Passing String.class as the success class skips Gson and delivers the raw body
                // text.
                Object result = mSClass == String.class ? baseRequest.getResponseData() : gson.fromJson(baseRequest.getResponseData(), mSClass);
                // Because mCallback is typed with wildcards, onSuccess cannot be called with an
                // Object directly. The first public onSuccess method that takes parameters is
                // invoked instead, and that can be the compiler's Object-typed bridge. If the
                // chosen method rejects the argument type, invoke throws IllegalArgumentException,
                // and the generic catch reports it as a parse exception.
                Method[] methods = mCallback.getClass().getMethods();
                for(int i =0; i<methods.length; i++)
                {
                    if(methods[i].getName().equals("onSuccess") && methods[i].getParameterTypes().length > 0)
                    {
                        methods[i].setAccessible(true);
                        methods[i].invoke(mCallback, result);
                        break;
                    }
                }
                
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                onFaile("parse exception" + e.getMessage(), baseRequest);
            }
        }
    }

    public void onRequestCancel(BaseRequest request) {

    }

    /**
     * Returns true only when the body is a JSON object that has a "code" key and a primitive "ret"
     * whose text contains "fail". For example, {"ret":"fail","code":3} is true, {"ret":"fail"} is
     * false, and a malformed body is false through the caught parse exception.
     */
    static boolean isFailResult(String data) {
        try {
            JsonElement element = new JsonParser().parse(data);
            if (element == null || !element.isJsonObject()) {
                return false;
            }
            JsonObject obj = element.getAsJsonObject();
            JsonElement ret = obj.get("ret");
            return obj.has("code") && ret != null && ret.isJsonPrimitive() && ret.getAsString().contains("fail");
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * Chooses the failure value by mFClass. For String the message itself is passed. For a
     * BaseResult subclass a new instance is passed, with the request's error text and code plus
     * the message in ret. For any other class the value is null. If baseRequest is null, the
     * BaseResult branch throws inside its try and ends in onFailed(null).
     */
    private void onFaile(String message, BaseRequest baseRequest) {
        if (mCallback != null) {
            //deal with String
            if (mFClass == String.class) {
                try {
                    LogUtils.log(TAG, "onFailed >>> String msg >>> " + message);
                    LogUtils.log(TAG, "onFailed >>> mCallback.getClass() >>> " + mCallback.getClass().getName());
                    // onFailed(Object) is the erased interface method, so invoking it through
                    // reflection dispatches to the callback's implementation while getting round
                    // the wildcard type.
                    NetCallback.class.getMethod("onFailed", Object.class).invoke(mCallback, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log(TAG, "onFailed >>> String " + e.getMessage());
                    mCallback.onFailed(null);
                }
            } else if (BaseResult.class.isAssignableFrom(mFClass)) {
                try {
                    // newInstance needs an accessible no-argument constructor. Without one, the
                    // catch below reports onFailed(null).
                    BaseResult result = (BaseResult) mFClass.newInstance();
                    result.errorMessage = baseRequest.getErrorMsg();
                    result.errorCode = baseRequest.getErrorCode();
                    result.ret = message;
                    NetCallback.class.getMethod("onFailed", Object.class).invoke(mCallback, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log(TAG, "onFailed >>> BaseResult " + e.getMessage());
                    mCallback.onFailed(null);
                }
            } else {
                LogUtils.log(TAG, "onFailed >>> other ");
                mCallback.onFailed(null);
            }
        }
    }
}
