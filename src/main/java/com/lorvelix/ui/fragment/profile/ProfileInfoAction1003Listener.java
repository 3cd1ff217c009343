/*
 * Click handler that forwards every click to the owning info adapter's onActionItemClick with the
 * fixed code 1003.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class ProfileInfoAction1003Listener implements View.OnClickListener {
    final ProfileInfoFragment.ProfileInfoAdapter owner;

    ProfileInfoAction1003Listener(ProfileInfoFragment.ProfileInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionItemClick(1003);
    }
}
