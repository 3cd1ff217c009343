package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * School field of the registration info screen: typed text searches the campus list. The name a
 * picked campus puts into the field searches nothing.
 */
class CollegeTextWatcher implements TextWatcher {
    final RegisterInfoActivity activity;

    CollegeTextWatcher(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearSchoolButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        String keyword = s.toString().trim();
        if (keyword.length() > 0 && (activity.selectedCampus == null || !keyword.equals(activity.selectedCampus.cname))) {
            activity.searchCampus(keyword);
        }
    }
}
