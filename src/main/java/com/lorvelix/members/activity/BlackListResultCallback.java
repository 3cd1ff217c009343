/*
 * Receives the loaded blacklist, copies it into the activity's full visitor list and shows that
 * list in the adapter. The progress dialog closes whether or not a list arrived.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.BlackListResult;

class BlackListResultCallback extends UICallBack {

    final SettingBlackListActivity activity;


    BlackListResultCallback(SettingBlackListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleBlackListResult((BlackListResult) obj);
    }

    public void handleBlackListResult(BlackListResult result) {
        // A null result or null list leaves the current visitors unchanged.
        if (result != null && result.blacklists != null) {
            // Clearing before addAll makes the full list match the server's list, with nothing
            // left over from earlier loads.
            activity.visitors.clear();
            activity.visitors.addAll(result.blacklists);
            activity.blackListAdapter.setVisitors(activity.visitors);
        }
        activity.dismissProgressDialog();
    }
}
