/*
 * Handles the draft screen's toolbar. The edit button toggles edit mode and its label, and the
 * back button leaves with a scale-out animation.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class DraftToolbarClickListener implements View.OnClickListener {

    final UGCDraftActivity activity;

    DraftToolbarClickListener(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                if (!activity.editMode) {
                    activity.editMode = true;
                    activity.editButton.setText("完成");
                } else {
                    activity.editMode = false;
                    activity.editButton.setText("编辑");
                }
                // This redraws cells for the new mode. DraftItemClickListener also reads editMode
                // to decide whether tapped positions shift by one.
                activity.draftAdapter.notifyDataSetChanged();
                break;
            case R.id.action_btn_back:
                activity.onBackPressed();
                activity.overridePendingTransition(R.anim.nothing_activity, R.anim.ani_scale_out);
                break;
        }
    }

}
