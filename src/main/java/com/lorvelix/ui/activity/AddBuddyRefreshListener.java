/*
 * Bridges a refresh-completion event to the add-buddy screen. Each completion reloads the
 * recommended users by calling loadRecommendUsers with false.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.refresh.CompleteListener;

class AddBuddyRefreshListener implements CompleteListener {

    final AddBuddyActivity activity;

    AddBuddyRefreshListener(AddBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loadRecommendUsers(false);
    }
}
