/*
 * Shown after registration to take an optional invite code. An empty field only produces a toast;
 * otherwise the trimmed code goes to AccountRequest.submitInviteCode with a callback. Skipping
 * opens FindSchoolMateActivity. The title's back and right buttons are hidden, leaving submit and
 * skip as the on-screen actions. The hint label, submit button and animateHintIn are
 * package-private, so the focus listener, text watcher and callback classes can use them.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.activity.QDActivity;

public class RegisterSuccessActivity extends QDActivity implements View.OnClickListener {

    private float offsetStart;
    TextView hintInviteCode;
    private EditText inviteCodeEdit;
    Button submitButton;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_register_success);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        // -22 dp in pixels, the distance the hint floats up; this is -44 px at a density of 2.0.
        offsetStart = -22 * getResources().getDisplayMetrics().density;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.campus_title_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.campus_title_right_btn).setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.campus_title);
        titleText.setText(getString(R.string.reg_success));

        hintInviteCode = (TextView) findViewById(R.id.hint_invite_code);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
        inviteCodeEdit.setOnFocusChangeListener(new RegisterSuccessFocusListener(this));
        inviteCodeEdit.addTextChangedListener(new InviteCodeTextWatcher(this));
        submitButton = (Button) findViewById(R.id.invite_code_submit);
        submitButton.setOnClickListener(this);
        skipButton = (Button) findViewById(R.id.invite_code_skip);
        skipButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_code_submit:
                submitInviteCode();
                break;
            case R.id.invite_code_skip:
                skipToFindSchoolMate();
                break;
            default:
                break;
        }
    }

    private void submitInviteCode() {
        // Whitespace-only input counts as empty once trimmed.
        if (inviteCodeEdit.getText().toString().trim().length() == 0) {
            showToast("请先输入正确的邀请码");
        } else {
            showProgressDialog("");
            AccountRequest accountRequest = new AccountRequest();
            accountRequest.submitInviteCode(inviteCodeEdit.getText().toString().trim(), new RegisterSuccessCallback(this));
        }
    }

    /**
     * This screen is finished after the next one starts, so back does not return here. The
     * transition override comes after startActivity and finish so it applies to this switch.
     */
    final void skipToFindSchoolMate() {
        Intent intent = new Intent(this, FindSchoolMateActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }

    /**
     * Moves the hint up by offsetStart while animating an integer from 0xdf to 0x8a over 500 ms.
     * That value is fed to FadeTextColorListener. A tag of true marks the hint as raised.
     */
    final void animateHintIn(TextView hint) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(hint, "translationY", 0, offsetStart);
        moveAnimator.setDuration(500);

        ValueAnimator colorAnimator = ValueAnimator.ofInt(0xdf, 0x8a);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new FadeTextColorListener(this, hint));

        animatorSet.playTogether(moveAnimator, colorAnimator);
        animatorSet.start();
        hint.setTag(true);
    }
}
