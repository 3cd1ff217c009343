/*
 * Turns the network's user-detail list into the single row the profile info adapter shows. That
 * row is the first detail, or a blank UserDetail when the list is empty. It replaces the
 * fragment's details and is passed to adapter.setItems.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.network.http.data.result.UserDetailListResult;

class ProfileInfoCallBack extends UICallBack {
    final ProfileInfoFragment fragment;

    ProfileInfoCallBack(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        UserDetailListResult userDetailListResult = (UserDetailListResult) data;
        handleDetailResult(userDetailListResult);
    }

    public void handleDetailResult(UserDetailListResult detailListResult) {
        // A null result or a null list keeps the rows already shown.
        if (detailListResult == null || detailListResult.details == null) {
            return;
        }
        UserDetail detail = null;
        if (detailListResult.details.size() > 0) {
            detail = detailListResult.details.get(0);
        } else {
            // An empty list still yields one row, built from a new blank UserDetail.
            detail = new UserDetail();
        }

        if (detail != null) {
            fragment.details.clear();
            fragment.details.add(detail);
            fragment.adapter.setItems(fragment.details);
        }
    }
}
