/*
 * Handles focus changes for the phone, password and code fields, telling them apart by view id.
 * Gaining focus floats the field's hint unless its tag flag is set, and shows the matching clear
 * control. Losing focus on the phone or password field hides its clear button and checks the text
 * at once, either showing an error or hiding one that is visible. The code field reacts only to
 * gaining focus.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.campus.R;

/**
 * 用户手机、密码、验证码区域得到或失去焦点时的监听行为
 */
class PhoneFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterPhoneActivity activity;

    PhoneFocusChangeListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_phone) {
            if (hasFocus) {
                // 手机号码区域激活
                if (activity.hintPhone.getTag() == null || !(boolean) activity.hintPhone.getTag()) {
                    activity.animateErrorTipIn(activity.hintPhone);
                }
                if (activity.phoneEdit.getText().length() > 0) {
                    activity.clearPhone.setVisibility(View.VISIBLE);
                }
            } else {
                activity.clearPhone.setVisibility(View.GONE);
                // 失去焦点时即刻检查手机号码格式
                String phone = activity.phoneEdit.getText().toString().trim();
                // PhoneTextWatcher puts spaces into the field, so 11 digits appear as 13
                // characters, for example 123 4567 8901. Anything shorter is reported as a wrong
                // number.
                if (phone.length() < 13) {
                    activity.showError("手机号错误，请检查后重新输入");
                } else if (activity.errorTip.getVisibility() == View.VISIBLE) {
                    activity.hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_key) {
            if (hasFocus) {
                if (activity.keyEdit.getText().length() > 0) {
                    activity.clearPwd.setVisibility(View.VISIBLE);
                }
                // 密码激活
                if (activity.hintKey.getTag() == null || !(boolean) activity.hintKey.getTag()) {
                    activity.animateErrorTipIn(activity.hintKey);
                }
                // The password visibility switch is shown on focus and is not hidden here when
                // focus leaves.
                activity.switchVisible.setVisibility(View.VISIBLE);
            } else {
                activity.clearPwd.setVisibility(View.GONE);

                // 失去焦点时即刻检查密码格式
                String key = activity.keyEdit.getText().toString().trim();
                // The checks run in order: first the length under 6, then isValidPassword. A short
                // password therefore reports only the length error.
                if (key.length() < 6) {
                    activity.showError("密码要求不少于6位");
                } else if (!activity.isValidPassword(key)) {
                    activity.showError("密码要求数字+字母组合");
                } else if (activity.errorTip.getVisibility() == View.VISIBLE) {
                    activity.hideErrorTip();
                }
            }
        } else if (v.getId() == R.id.et_code) {
            if (hasFocus) {
                // 验证码激活
                if (activity.hintCode.getTag() == null || !(boolean) activity.hintCode.getTag()) {
                    activity.animateErrorTipIn(activity.hintCode);
                }
            }
        }
    }
}
