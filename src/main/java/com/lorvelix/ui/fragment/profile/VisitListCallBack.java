/*
 * Passes a visit-list result to ProfileVisitorFragment's adapter. Visitors are copied into a new
 * list, a null list becomes an empty one, and the today and total counts pass through unchanged.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.VisitListResult;

import java.util.ArrayList;
import java.util.List;

class VisitListCallBack extends UICallBack {
    final ProfileVisitorFragment fragment;

    VisitListCallBack(ProfileVisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object t) {
        VisitListResult visitListResult = (VisitListResult) t;
        handleResult(visitListResult);
    }

    public void handleResult(VisitListResult result) {
        // A null result leaves the adapter, its counts included, untouched.
        if (result == null) {
            return;
        }
        List<VisitListResult.VisitorDetail> visitorDetails = new ArrayList<>();
        if (result.visitors != null) {
            visitorDetails.addAll(result.visitors);
        }
        // This is still called when there are no visitors, so the counts and the empty view
        // refresh.
        fragment.adapter.setVisitorData(visitorDetails, result.todaycount, result.totalcount);
    }
}
