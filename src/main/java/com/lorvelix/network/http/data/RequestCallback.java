/*
 * Bridges Retrofit's asynchronous callback back into the BaseRequest that enqueued it. Transport
 * failures go to parseResponseError, and any HTTP response goes to parseRequestDone.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RequestCallback implements Callback<ResponseBody> {

    final BaseRequest request;

    RequestCallback(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LogUtils.log(BaseRequest.TAG_BASE,"onFailure");
        // There is no response body here, so the error text comes from whatever code and message
        // the request already holds.
        request.parseResponseError();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // An exception while parsing is only logged, and no listener hears about this
            // response.
            request.parseRequestDone(response.isSuccessful(), response);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
