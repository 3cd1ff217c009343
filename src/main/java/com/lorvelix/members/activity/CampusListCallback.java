/*
 * Receives the campus list request result and hands it to the UI thread. Success wraps the result
 * in a CampusListSuccessRunnable, and failure wraps the error text in a CampusListFailRunnable;
 * both are posted through runOnUiThread.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.CampusListResultData;

class CampusListCallback implements NetCallback {
    final RegisterInfoActivity activity;

    CampusListCallback(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String, so the caller must pass the error text.
        handleCampusError((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        handleCampusList((CampusListResultData) obj);
    }

    public void handleCampusList(CampusListResultData campusListResultData) {
        activity.runOnUiThread(new CampusListSuccessRunnable(this, campusListResultData));
    }

    public void handleCampusError(String str) {
        activity.runOnUiThread(new CampusListFailRunnable(this, str));
    }
}
