/*
 * Hands a Retrofit call to the request object that runs it; a null call is ignored and the request
 * is left untouched.
 */
package com.lorvelix.network.http;

import okhttp3.ResponseBody;

import com.lorvelix.network.http.data.BaseRequest;

import retrofit2.Call;

public abstract class HttpRequestExecutor {

    private static final String TAG = HttpRequestExecutor.class.getSimpleName();

    public void execute(BaseRequest request, Call<ResponseBody> call) {
        if (call != null) {
            request.runCall(call);
        }
    }

}
