/*
 * Adapts a NetCallback for Filter to one for SingleFilterResponse: success passes response.filter
 * on, a null response becomes the failure text "result null", and errors are forwarded unchanged.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.SingleFilterResponse;

// Unwraps the filter from a single-filter response before handing it on.
class FilterCallback implements NetCallback<SingleFilterResponse, String> {
    final FilterApi filterApi;
    final NetCallback callback;

    FilterCallback(FilterApi filterApi, NetCallback callback) {
        this.filterApi = filterApi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SingleFilterResponse data) {
        handleResponse(data);
    }

    @Override
    public void onFailed(String error) {
        handleFailure(error);
    }

    public void handleResponse(SingleFilterResponse response) {
        if (response != null) {
            // response.filter may itself be null and is passed on as is; only a missing response
            // counts as a failure.
            callback.onSuccess(response.filter);
        } else {
            callback.onFailed("result null");
        }
    }

    public void handleFailure(String error) {
        callback.onFailed(error);
    }
}
