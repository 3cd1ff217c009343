package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;

class RegisterFieldClickListener extends SingleClickListener {
    final RegisterInfoActivity activity;

    RegisterFieldClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onSingleClick(View view) {
        // The tag holds a Boolean done flag. A null or false tag raises the hint, and the
        // department list then always loads.
        if (activity.departmentHint.getTag() == null || !((Boolean) activity.departmentHint.getTag()).booleanValue()) {
            activity.animateHintUp(activity.departmentHint);
        }
        activity.loadDepartments();
    }
}
