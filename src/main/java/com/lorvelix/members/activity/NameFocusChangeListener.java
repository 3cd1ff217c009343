package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.campus.R;

class NameFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterInfoActivity activity;

    NameFocusChangeListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button shows only while the field has focus and holds text, and it hides on
        // any loss of focus.
        if (hasFocus) {
            if (activity.nameEdit.getText().length() > 0) {
                activity.clearName.setVisibility(View.VISIBLE);
            }
            // A Boolean tag on the hint marks that its prompt animation has already run. A null or
            // false tag runs it.
            if (activity.hintName.getTag() == null || !(boolean) activity.hintName.getTag()) {
                activity.promptAnimation(activity.hintName);
            }
            activity.changeAndShowTips(R.string.reg_name_tips);
        } else {
            activity.clearName.setVisibility(View.GONE);
        }
    }
}
