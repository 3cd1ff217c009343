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
            if (activity.schoolScrollY + activity.schoolOffsetY > 0) {
                activity.moveAnimation(activity.schoolScrollY + activity.schoolOffsetY);
            }

            // 滚动到学校输入区域
            activity.contentLayout.post(new ScrollToFieldRunnable(this));

            // 学校名称提示标签浮出
            if (activity.hintSchool.getTag() == null || !(boolean) activity.hintSchool.getTag()) {
                // The tag check keeps the hint from being animated again when it has already
                // floated.
                activity.promptAnimation(activity.hintSchool);
            }

            // 第一次获取输入焦点时获取附近学校
            if (!activity.nearbyLoaded) {
                // 获取附近的学校
                activity.loadNearbyCampus();
                // 学校名称修改非第一次
                activity.nearbyLoaded = true;
            } else {
                activity.campusPanel.setVisibility(View.VISIBLE);
            }
            if (activity.schoolEdit.getText().length() > 0) {
                activity.clearSchool.setVisibility(View.VISIBLE);
            }
        } else {
            // Losing focus hides the clear button, whether or not the field has text.
            activity.clearSchool.setVisibility(View.GONE);
        }
    }

}
