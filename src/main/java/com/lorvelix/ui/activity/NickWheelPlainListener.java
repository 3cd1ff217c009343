/*
 * Wheel listener that copies the selected item into gradeText and stores its index.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.WheelView;

class NickWheelPlainListener extends WheelView.OnWheelViewListener {
    final EditNickActivity activity;

    NickWheelPlainListener(EditNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int selected, String item) {
        super.onSelected(selected, item);
        activity.gradeText.setText(item);
        // The stored index is one less than the wheel's reported position, e.g. position 3 stores
        // 2.
        activity.selectedGradeIndex = selected - 1;
    }
}
