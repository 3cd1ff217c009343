package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles the avatar dialog (R.array.profile_avatar_arr): item 0 previews the avatar, item 1 picks
 * a new one. The dialog closes either way.
 */
class AvatarOptionListener implements AdapterView.OnItemClickListener {
    final ProfileCardController controller;

    AvatarOptionListener(ProfileCardController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        controller.dialog.dismiss();
        if (position == 0) {
            controller.showAvatarPreview();
        } else if (position == 1) {
            controller.pickAvatar();
        }
    }
}
