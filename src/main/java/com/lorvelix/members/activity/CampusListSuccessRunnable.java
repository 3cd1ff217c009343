/*
 * Fills the activity's campus list on the UI thread from a successful lookup. It replaces the old
 * entries, shows the list and refreshes the school adapter.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.network.http.data.result.CampusListResultData;

class CampusListSuccessRunnable implements Runnable {
    final CampusListResultData data;
    final CampusListCallback parent;

    CampusListSuccessRunnable(CampusListCallback campusListCallback, CampusListResultData campusListResultData) {
        this.parent = campusListCallback;
        this.data = campusListResultData;
    }

    @Override
    public void run() {
        // A null result or null list leaves the loading area and the list exactly as they were.
        if (data != null && data.list != null) {
            parent.activity.loadingArea.setVisibility(View.GONE);
            // Clear then addAll replaces the contents in place rather than swapping in a new list
            // object.
            parent.activity.campusList.clear();
            parent.activity.campusList.addAll(data.list);
            parent.activity.collegeList.setVisibility(View.VISIBLE);
            parent.activity.schoolAdapter.notifyDataSetChanged();
            // Puts the cursor at the end of the typed text; for example, "abc" gives position 3.
            parent.activity.collegeEdit.setSelection(parent.activity.collegeEdit.getText().toString().length());
        }
    }
}
