/*
 * Stores the first user detail from a detail list result on the activity, or a new empty
 * UserDetail when the list is empty.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.network.http.data.result.UserDetailListResult;

class SearchTagDetailCallback extends UICallBack {

    final SearchTagInfoActivity activity;


    SearchTagDetailCallback(SearchTagInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleDetailResult((UserDetailListResult) obj);
    }

    public void handleDetailResult(UserDetailListResult result) {
        // A null result or null list keeps the activity's earlier userDetail. Only an empty list
        // produces the new UserDetail.
        if (result != null && result.details != null) {
            // Entries after the first are ignored.
            if (result.details.size() > 0) {
                activity.userDetail = result.details.get(0);
            } else {
                activity.userDetail = new UserDetail();
            }
        }
    }
}
