package com.lorvelix.members.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.lorvelix.campus.R;

/**
 * 学校列表点击响应监听
 */
class CampusItemClickListener implements AdapterView.OnItemClickListener {
    final RegisterInfoActivity activity;

    CampusItemClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes campusList directly, so the adapter must show that same list in the
        // same order.
        activity.collegeValid = true;
        // 记录选中的学校
        activity.selectedCampus = activity.campusList.get(position);
        // 选择学校之后重置相关状态
        activity.departmentValid = false;
        activity.departmentOptional = false;

        // 设置选取的学校
        activity.collegeEdit.setText(activity.selectedCampus.cname);
        // 选择学校之后，关闭附近学校显示面板
        activity.collegeList.setVisibility(View.GONE);
        // 位移动画复原
        activity.setEmptyViewHeight(0);
        // Moving focus to hiddenFocusEdit makes the school field lose focus, and
        // SchoolFocusChangeListener then hides clearSchoolButton.
        activity.collegeListShown = false;
        // 焦点请求切换至其他控件处
        activity.hiddenFocusEdit.requestFocus();
        // 隐藏输入法
        ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.collegeEdit.getWindowToken(), 0);
        // 显示学校相关提示
        activity.showTip(R.string.reg_school_tips);
        // 标记学校已填写
        activity.collegeValid = true;
        // updateSubmitState is called last, after every flag and view has been updated.
        activity.updateSubmitState();
    }
}
