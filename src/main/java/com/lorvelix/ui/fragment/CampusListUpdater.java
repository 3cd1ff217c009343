package com.lorvelix.ui.fragment;

import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.ui.adapter.SchoolListAdapter;

import java.util.ArrayList;

class CampusListUpdater implements Runnable {
    final CampusListCallback callback;
    final CampusListResultData data;

    CampusListUpdater(CampusListCallback callback, CampusListResultData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override public void run() {
        if (data != null) {
            // The first result adopts data.list itself. Later results are copied into that same
            // list, so an existing adapter keeps seeing it.
            if (callback.fragment.campusList == null) {
                callback.fragment.campusList = (ArrayList) data.list;
            } else {
                callback.fragment.campusList.clear();
                callback.fragment.campusList.addAll(data.list);
            }
        }
        // The adapter is created only once. Null data still refreshes it, or builds it with a null
        // list.
        if (callback.fragment.departmentAdapter == null) {
            callback.fragment.departmentAdapter = new SchoolListAdapter(callback.fragment.getContext(), callback.fragment.campusList);
            callback.fragment.searchListView.setAdapter(callback.fragment.departmentAdapter);
        }
        callback.fragment.departmentAdapter.notifyDataSetChanged();
    }
}
