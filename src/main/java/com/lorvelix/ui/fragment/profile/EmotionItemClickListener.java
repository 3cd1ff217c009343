/*
 * Handles a tap in the emotion choice list. The tapped entry of options becomes the emotion of a
 * new UserDetail, which is sent through UserRequest.updateUserDetail. The owner's shown row
 * changes only later, in EmotionUpdateCallBack, which gets this listener and the position.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.UserDetail;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.utils.LogUtils;

class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileInfoFragment.ProfileInfoAdapter owner;
    final String[] options;

    EmotionItemClickListener(ProfileInfoFragment.ProfileInfoAdapter owner, String[] opts) {
        this.owner = owner;
        options = opts;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        LogUtils.log(ProfileInfoFragment.TAG, "select " + options[position]);
        UserDetail detail = new UserDetail();
        detail.emotion = options[position];
        UserRequest userRequest = new UserRequest();
        userRequest.updateUserDetail(detail, new EmotionUpdateCallBack(this, position));
        // The dialog closes right away, before the update has any result, so it closes whether the
        // update succeeds or fails.
        owner.relationDialog.dismiss();
    }
}
