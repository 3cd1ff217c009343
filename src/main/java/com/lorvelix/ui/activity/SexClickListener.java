/*
 * Opens EditSexActivity under request code 1004, passing the current gender as display text: "女"
 * when UserInfo.isGirl accepts the stored gender, otherwise "男"; slideInFromRight is applied after
 * the launch.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.ActivityTransitions;

class SexClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    SexClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EditSexActivity.class);
        intent.putExtra("value", UserInfo.isGirl(activity.userInfo.gender) ? "女" : "男");
        activity.startActivityForResult(intent, 1004);
        ActivityTransitions.slideInFromRight(activity);
    }
}
