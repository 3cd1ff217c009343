package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.ui.tools.ThreadUtils;

class CampusListCallback implements NetCallback {
    final BuddyFragment fragment;

    CampusListCallback(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failure payload is cast to String, and a success payload to CampusListResultData.
     */
    @Override public void onFailed(Object arg) {
        onCampusListFailed((String) arg);
    }

    @Override public void onSuccess(Object arg) {
        onCampusListLoaded((CampusListResultData) arg);
    }

    public void onCampusListLoaded(CampusListResultData data) {
        // The list and adapter are updated on the main thread.
        ThreadUtils.postOnMain(new CampusListUpdater(this, data));
    }

    public void onCampusListFailed(String msg) {
        // Failures go to the fragment directly, without posting.
        fragment.onRequestFailed(msg);
    }
}
