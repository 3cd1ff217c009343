/*
 * Click handler that forwards every click to the owning info adapter's onActionItemClick with the
 * fixed code 1002.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class ProfileInfoAction1002Listener implements View.OnClickListener {
    final ProfileInfoFragment.ProfileInfoAdapter owner;

    ProfileInfoAction1002Listener(ProfileInfoFragment.ProfileInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onActionItemClick(1002);
    }
}
