/*
 * Opens EditNickActivity with the user's campus type and grade, and asks for its result under
 * request code 10011.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class NickClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    NickClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EditNickActivity.class);
        // An empty campus_type sends null; otherwise Integer.valueOf parses it and throws
        // NumberFormatException on non-numeric text.
        intent.putExtra("type", TextUtils.isEmpty(activity.userInfo.campus_type) ? null : Integer.valueOf(activity.userInfo.campus_type));
        intent.putExtra("grade", activity.userInfo.grade);
        activity.startActivityForResult(intent, 10011);
    }
}
