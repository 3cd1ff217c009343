/*
 * Opens EditBirthActivity with the current birthday under the "value" extra, and asks for its
 * result under request code 1002 so the answer returns to the activity's result handling.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class BirthClickListener implements View.OnClickListener {

    final EditInfoListActivity activity;

    BirthClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EditBirthActivity.class);
        intent.putExtra("value", activity.userInfo.birthday);
        activity.startActivityForResult(intent, 1002);
    }
}
