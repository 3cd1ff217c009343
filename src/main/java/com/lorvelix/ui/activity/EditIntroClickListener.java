/*
 * Opens PublicStateActivity to edit the intro, passing type 1000 and the current intro text, and
 * waits for its result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class EditIntroClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    EditIntroClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicStateActivity.class);
        intent.putExtra("type", 1000);
        intent.putExtra("content", activity.introText.getText().toString());
        // The result reaches the activity's onActivityResult tagged with request code 1005.
        activity.startActivityForResult(intent, 1005);
    }
}
