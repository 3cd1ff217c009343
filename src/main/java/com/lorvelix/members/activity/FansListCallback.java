/*
 * Passes the followers from a fans list result to the buddy adapter. A null result or a null
 * followers list leaves the adapter untouched.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.result.FansListResult;

import java.util.List;

class FansListCallback extends UICallBack {
    final AddMeBuddyActivity activity;

    FansListCallback(AddMeBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleFansList((FansListResult) obj);
    }

    public void handleFansList(FansListResult fansListResult) {
        if (fansListResult != null) {
            List<UserInfo> fridList = fansListResult.followers;
            if (fridList != null) {
                // The list goes to setUsers as it came in the result, so an empty list still
                // reaches the adapter.
                activity.buddyAdapter.setUsers(fridList);
            }
        }
    }
}
