/*
 * Commits the picked enrollment year. It copies defaultYear into enrollYear, raises the level hint
 * once and derives the level text from the year. It then marks both year and level valid before
 * rechecking the submit state.
 */
package com.lorvelix.members.activity;

import android.view.View;

class OptionConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    OptionConfirmClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.yearDialog.dismiss();
        activity.enrollYear = activity.defaultYear;
        activity.yearText.setText(activity.enrollYear);
        // A null or false tag means the hint has not been raised yet.
        if (activity.levelHint.getTag() == null || !((Boolean) activity.levelHint.getTag()).booleanValue()) {
            activity.animateHintUp(activity.levelHint);
        }
        activity.levelText.setText(activity.levelForYear(activity.enrollYear));
        activity.yearValid = true;
        activity.levelValid = true;
        activity.updateSubmitState();
    }
}
