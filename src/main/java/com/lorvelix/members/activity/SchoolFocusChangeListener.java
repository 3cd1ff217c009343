/*
 * Handles the school field gaining or losing focus. On focus it grows the spacer view, posts a
 * scroll to the school area and floats the hint unless its flag is set. It then asks for nearby
 * schools on the first focus, or shows the school list again on later ones. Losing focus hides the
 * clear button.
 */
package com.lorvelix.members.activity;

import android.view.View;

/**
 * 学校编辑相关改变动作监听
 */
class SchoolFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterInfoActivity activity;

    SchoolFocusChangeListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 切换动画开始
            if (activity.spareIndex + activity.spareCount > 0) {
                activity.setEmptyViewHeight(activity.spareIndex + activity.spareCount);
            }

            // 滚动到学校输入区域
            activity.scrollView.post(new ScrollToFieldRunnable(this));

            // 学校名称提示标签浮出
            if (activity.collegeHint.getTag() == null || !(boolean) activity.collegeHint.getTag()) {
                activity.animateHintUp(activity.collegeHint);
            }

            // 第一次获取输入焦点时获取附近学校
            if (!activity.locationRequested) {
                // 获取附近的学校
                activity.showLbsDialog();
                // 学校名称修改非第一次
                activity.locationRequested = true;
            } else {
                // Focuses after the first skip the nearby-school lookup and only make the existing
                // list visible.
                activity.collegeList.setVisibility(View.VISIBLE);
            }
            if (activity.collegeEdit.getText().length() > 0) {
                activity.clearSchoolButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearSchoolButton.setVisibility(View.GONE);
        }
    }

}
