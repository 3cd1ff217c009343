/*
 * Lets the user request an SMS code for a phone number, then submit the phone, a new password and
 * the code through AccountRequest.preRegister. Watchers and focus listeners receive this activity
 * and can reach updateSubmitState, animateHintIn, startCountdownFor and the package-private views.
 * Only one resend countdown runs at a time: starting a new one cancels the old one, and onDestroy
 * cancels it before the activity goes away.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.activity.QDActivity;

public class ResetPwdActivity extends QDActivity implements View.OnClickListener {

    private float offsetStart;
    TextView helpTip;
    private EditText codeEdit;
    TextView errorTip;
    TextView hintPhone;
    EditText phoneEdit;
    ImageView clearPhone;
    TextView hintCode;
    TextView getCodeButton;
    TextView hintKey;
    EditText keyEdit;
    ImageView clearPwd;
    ImageView switchVisible;
    private View tips;
    int unusedFlagA;
    int unusedFlagB;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_reset_pwd);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        // -22 dp in pixels, the distance a hint floats up.
        offsetStart = -22 * getResources().getDisplayMetrics().density;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.campus_title_back).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.campus_title);
        titleText.setText(getString(R.string.reset_pwd));
        // The right-hand title button acts as submit, and updateSubmitState decides whether it is
        // enabled.
        submitButton = findViewById(R.id.campus_title_right_btn);
        submitButton.setOnClickListener(this);

        tips = findViewById(R.id.tips);
        helpTip = (TextView) findViewById(R.id.help_tip);
        errorTip = (TextView) findViewById(R.id.error_tip);
        hintPhone = (TextView) findViewById(R.id.hint_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setOnFocusChangeListener(new ResetPwdFocusListener(this));
        phoneEdit.addTextChangedListener(new ResetPwdPhoneTextWatcher(this));
        clearPhone = (ImageView) findViewById(R.id.clear_phone);
        clearPhone.setOnClickListener(this);
        hintCode = (TextView) findViewById(R.id.hint_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setOnFocusChangeListener(new ResetPwdTagFocusListener(this));
        codeEdit.addTextChangedListener(new ResetCodeTextWatcher(this));
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        hintKey = (TextView) findViewById(R.id.hint_key);
        keyEdit = (EditText) findViewById(R.id.et_key);
        keyEdit.setOnFocusChangeListener(new ResetPwdCodeFocusListener(this));
        keyEdit.addTextChangedListener(new ResetKeyTextWatcher(this));
        clearPwd = (ImageView) findViewById(R.id.clear_pwd);
        clearPwd.setOnClickListener(this);
        switchVisible = (ImageView) findViewById(R.id.switch_visible);
        switchVisible.setOnClickListener(this);
    }

    /**
     * Enables submit only when the phone has exactly 11 characters once spaces are removed and
     * both the password and code are non-empty. "138 0000 0000" qualifies; "1380000000" does not.
     * Password and code are not trimmed here, so a single space counts as filled.
     */
    final void updateSubmitState() {
        if (phoneEdit.getText().toString().replaceAll(" ", "").length() == 11
                && keyEdit.getText().toString().length() > 0
                && codeEdit.getText().toString().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.switch_visible:
                // The tag records whether the password is shown. A null tag counts as hidden, so
                // the first tap reveals the password.
                if (v.getTag() != null && (Boolean)v.getTag()) {
                    keyEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    v.setTag(false);
                } else {
                    keyEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    v.setTag(true);
                }
                // Places the cursor at the end of the text after the display mode changes.
                keyEdit.setSelection(keyEdit.getText().toString().length());
                break;
            case R.id.clear_pwd:
                keyEdit.setText("");
                break;
            case R.id.btn_get_code:
                requestCode();
                break;
            case R.id.campus_title_back:
                finish();
                break;
            case R.id.campus_title_right_btn:
                submitReset();
                break;
            default:
                break;
        }
    }

    /**
     * Hides any earlier error or help text before the request. It sends the phone with spaces
     * removed, the trimmed password and the trimmed code to preRegister. No format checks run here
     * beyond the enablement rule in updateSubmitState.
     */
    private void submitReset() {
        AccountRequest ar = new AccountRequest();
        showProgressDialog("");
        errorTip.setVisibility(View.GONE);
        helpTip.setVisibility(View.GONE);
        ar.preRegister(phoneEdit.getText().toString().trim().replace(" ", ""),
                keyEdit.getText().toString().trim(),
                codeEdit.getText().toString().trim(), new ResetPwdStep1Callback(this));
    }

    void animateHintIn(TextView hint) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(hint, "translationY", 0, offsetStart);
        moveAnimator.setDuration(500);

        ValueAnimator colorAnimator = ValueAnimator.ofInt(0xdf, 0x8a);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ResetPwdColorListener(this, hint));

        animatorSet.playTogether(moveAnimator, colorAnimator);
        animatorSet.start();
        hint.setTag(true);
    }

    private ValueAnimator animator;
    final void reverseAnimator() {
        if (animator != null) animator.reverse();
    }

    /**
     * The phone number is sent with spaces removed, along with the reset-password and SMS types.
     */
    private void requestCode() {
        AccountRequest ar = new AccountRequest();
        ar.sendSmsCode(phoneEdit.getText().toString().trim().replaceAll(" ", ""), AccountRequest.resetPwdType, AccountRequest.smsType, new ResetPwdSmsCallback(this));
    }

    private ResendCodeTimer countdownTimer;

    /**
     * Any running countdown is cancelled first, so two timers never update the same view. The new
     * one runs 60 seconds with one-second ticks.
     */
    void startCountdownFor(View codeText) {
        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = new ResendCodeTimer(this, 60 * 1000, 1000, codeText);
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled and cleared before super.onDestroy, so no tick arrives for a destroyed
        // activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
}
