/*
 * Handles the reverse-geocoding request: both done and error go through handleResponse, which
 * ignores missing JSON or a non-zero status and posts the rest to the UI thread.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONObject;

class PoiRequestCallback implements RequestCallback {
    final PoiSelectDialog owner;

    PoiRequestCallback(PoiSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        handleResponse(request);
    }

    private void handleResponse(BaseRequest request) {
        JSONObject json = request.getJsonData();
        if (json == null || json.optInt("status") != 0) {
            return;
        }

        // Posting through listView runs the list update on the UI thread, where the adapter's data
        // may be changed.
        owner.listView.post(new PoiAddressResultTask(PoiRequestCallback.this, json));
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        handleResponse(request);
    }
}
