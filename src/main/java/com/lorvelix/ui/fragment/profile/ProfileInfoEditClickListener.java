/*
 * Click handler that only asks the owning info adapter to show its relation dialog.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class ProfileInfoEditClickListener implements View.OnClickListener {
    final ProfileInfoFragment.ProfileInfoAdapter owner;

    ProfileInfoEditClickListener(ProfileInfoFragment.ProfileInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showRelationDialog();
    }
}
