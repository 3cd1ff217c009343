/*
 * Formats the phone field as the user types and keeps the other controls in step. It inserts
 * spaces to group the digits and drops a trailing space on deletion. It also toggles the clear
 * button and enables the get-code button only when there are 11 digits and a valid password.
 */
package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文本改变监听
 */
class PhoneTextWatcher implements TextWatcher {
    final RegisterPhoneActivity activity;

    PhoneTextWatcher(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length before the change, so onTextChanged can tell typing (longer text)
        // from deleting.
        activity.unusedCount = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.phoneEdit.getText().toString().trim();
        activity.unusedFlag = content.length();
        if (activity.unusedFlag > activity.unusedCount) {
            // 当字符串达到需要拆分的长度时，执行字符串嵌入操作
            if (content.length() == 4 || content.length() == 9) {
                StringBuffer buffer = new StringBuffer(content);
                content = buffer.insert(content.length() - 1, " ")
                        .toString();
                activity.phoneEdit.setText(content);
                activity.phoneEdit.setSelection(activity.phoneEdit.getText()
                        .length());
            }
        }
        // 用户删除字符串时，若末位为空格则一并删除
        else {
            // After deleting the digit that followed a space, as when 123 4567 8 becomes 123 4567
            // , the trailing space is removed too and the cursor is moved to the end.
            if (s.toString().endsWith(" ")) {
                content = new StringBuffer(s.toString()).delete(
                        s.length() - 1, s.length()).toString();
                activity.phoneEdit.setText(content);
                activity.phoneEdit.setSelection(activity.phoneEdit.getText()
                        .length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.clearPhone.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhone.setVisibility(View.GONE);
        }
        // 按钮开关判定，满足手机号码位数且密码格式正确时可以点击
        if (activity.phoneEdit.getText().toString().trim().replaceAll(" ", "").length() != 11 || !activity.isValidPassword(activity.keyEdit.getText().toString().trim())) {
            activity.getCodeButton.setEnabled(false);
        } else {
            activity.getCodeButton.setEnabled(true);
        }
        // 输入手机号码合法时，应当清除位数不足/位数过多引起的消息提示
        if (activity.phoneEdit.getText().toString().trim().replaceAll(" ", "").length() == 11) {
            activity.keyEdit.setEnabled(true);
            activity.codeEdit.setEnabled(true);
            // 手机号码合法时隐藏错误提示
            if (activity.errorTip.getVisibility() == View.VISIBLE) {
                activity.hideErrorTip();
            }
        }
    }
}
