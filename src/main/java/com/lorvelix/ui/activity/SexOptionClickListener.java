/*
 * Applies a choice from the sex dialog: tag 0 sets "男" and any other tag "女", the dialog closes,
 * and saving is enabled only when the text differs from currentSex, so picking the current value
 * leaves save disabled.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SexOptionClickListener implements View.OnClickListener {
    final EditSexActivity activity;

    SexOptionClickListener(EditSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        activity.sexText.setText(index == 0 ? "男" : "女");
        activity.sexDialog.dismiss();
        activity.saveButton.setEnabled(!activity.currentSex.equals(activity.sexText.getText().toString()));
    }
}
