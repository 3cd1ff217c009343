/*
 * Phone-and-password login screen. initViews finds the views and attaches helper listeners, which
 * call back into this activity: a layout listener on the root view, focus listeners, text watchers
 * and an IME action listener. login checks the input and the network, locks the button, then sends
 * the credentials with the device UUID; the reply goes to LoginRequestCallback. Errors appear in a
 * tips area that expands through an animator and collapses by reversing it. Field hints float
 * upward through shiftViewUp.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ContextManager;
import com.lorvelix.utils.SystemUtils;

public class LoginActivity extends QDActivity implements View.OnClickListener {

    View mainView;
    View tipsView;
    TextView errorTipView;
    TextView phoneHintView;
    EditText phoneEdit;
    ImageView clearPhoneButton;
    TextView keyHintView;
    EditText keyEdit;
    ImageView clearPwdButton;
    ImageView switchVisibleButton;
    Button loginButton;

    /**
     * Negative pixel distance for lifting a hint label, set once in onCreate from -22 dp.
     */
    private float hintOffset;
    /**
     * Created on the first showTips call and reused afterwards; hideTips reverses this same
     * animator.
     */
    private ValueAnimator tipsAnimator;

    int focusState;

    // accessors for the private helpers, used by the listener classes
    static void access$7100(LoginActivity activity, TextView view) {
        activity.shiftViewUp(view);
    }

    static void access$7200(LoginActivity activity, String error) {
        activity.showError(error);
    }

    static void access$7300(LoginActivity activity, boolean inputShow) {
        activity.scrollToTop(inputShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_login_activity);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        // Converts -22 dp to pixels; at density 2.0 the hint moves up by 44 px.
        hintOffset = -22f * getResources().getDisplayMetrics().density;
        initViews();
    }

    private void initViews() {
        mainView = findViewById(R.id.main);
        // The listener runs on every global layout pass of the root view, which includes the
        // resize when the keyboard opens or closes.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        findViewById(R.id.campus_title_back).setOnClickListener(this);
        findViewById(R.id.campus_title_right_btn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.campus_title)).setText(getString(R.string.login));

        tipsView = findViewById(R.id.tips);
        errorTipView = (TextView) findViewById(R.id.error_tip);

        phoneHintView = (TextView) findViewById(R.id.hint_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this));
        phoneEdit.addTextChangedListener(new LoginInputWatcher(this, true));
        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone);
        clearPhoneButton.setOnClickListener(this);

        keyHintView = (TextView) findViewById(R.id.hint_key);
        keyEdit = (EditText) findViewById(R.id.et_key);
        keyEdit.setOnFocusChangeListener(new SecondFieldFocusListener(this));
        keyEdit.addTextChangedListener(new LoginInputWatcher(this, false));
        keyEdit.setOnEditorActionListener(new ImeActionListener(this));
        clearPwdButton = (ImageView) findViewById(R.id.clear_pwd);
        clearPwdButton.setOnClickListener(this);
        switchVisibleButton = (ImageView) findViewById(R.id.switch_visible);
        switchVisibleButton.setOnClickListener(this);

        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        // The listener was already attached to this id on the line above; this lookup only keeps a
        // reference for updateLoginButton and login.
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here. A press hides the keyboard of the
        // focused view, and the window-token check avoids calling the input manager with no
        // window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    void scrollToTop(boolean inputShow) {
        // When the keyboard appears, scrolling waits 300 ms so the layout can resize first. When
        // it hides, the view scrolls straight back to the top.
        if (inputShow) {
            mHandler.postDelayed(new ScrollToInputRunnable(this), 300);
        } else {
            mainView.scrollTo(0, 0);
        }
    }

    final void updateLoginButton() {
        // The check uses untrimmed lengths, so a field of spaces enables the button; login() then
        // trims the field and rejects it with a toast.
        if (phoneEdit.getText().length() > 0 && keyEdit.getText().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.switch_visible:
                // The tag records whether the password is shown as plain text. On the first tap
                // the tag is null, so the password becomes visible and the tag is set to true; the
                // next tap masks it again.
                if (v.getTag() != null && (Boolean) v.getTag()) {
                    keyEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    v.setTag(false);
                } else {
                    keyEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    v.setTag(true);
                }
                // Moves the cursor to the end again after the transformation method changes.
                keyEdit.setSelection(keyEdit.getText().toString().length());
                break;
            case R.id.clear_pwd:
                keyEdit.setText("");
                break;
            case R.id.campus_title_back: {
                finish();
            }
            break;
            case R.id.tv_forget_password: {
                Intent intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                startActivity(intent);
                this.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
            }
            break;
            default:
                break;
        }
    }

    final void login() {
        String keyEdit_s = keyEdit.getText().toString().trim();
        // Empty input gets a toast, while a network failure below uses the inline error area.
        if ((phoneEdit.getText().toString().trim().length() == 0) || (keyEdit_s.length() == 0)) {
            showToast("请输入正确的账号和密码");
            return;
        }

        if (!ContextManager.getInstance().isNetworkAvailable()) {
            showError("网络出错，请检查网络设置");
            return;
        }
        else {
            // The button stays disabled while the request is pending, so repeated taps cannot send
            // another login.
            loginButton.setEnabled(false);
            showProgressDialog("正在登录...");
            // Both fields are read and trimmed again here. SystemUtils.getUuid() is sent with them
            // as the device identifier.
            new AccountRequest().login(phoneEdit.getText().toString().trim(), keyEdit.getText().toString().trim(),
                    SystemUtils.getUuid(), new LoginRequestCallback(this));
        }
    }

    final void enableAutoLogin() {
        LoginEngine.getInstance().autoLogin(true);
    }

    void showError(String error) {
        // The first error expands the tips area and fades the text in. Later errors only replace
        // the text, so the animations are not repeated.
        if (errorTipView.getVisibility() != View.VISIBLE) {
            showTips();
            errorTipView.setText(error);
            ViewAnimations.fadeIn(errorTipView, 500, 0);
        } else {
            errorTipView.setText(error);
        }
    }


    final void hideError() {
        ViewAnimations.fadeOut(errorTipView, 500, 0);
        hideTips();
    }


    /**
     * Over 500 ms, the hint moves from 0 to hintOffset while a value counts down from 223 to 138,
     * which LoginTextColorAnimatorListener applies to the view on every frame. The tag marks the
     * hint as already shifted.
     */
    void shiftViewUp(TextView v) {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator fishAnim = ObjectAnimator.ofFloat(v, "translationY", 0f, hintOffset);
        fishAnim.setDuration(500);

        ValueAnimator animator = ValueAnimator.ofInt(0xdf, 0x8a);
        animator.setDuration(500);
        animator.addUpdateListener(new LoginTextColorAnimatorListener(this, v));

        as.playTogether(fishAnim, animator);
        as.start();
        v.setTag(true);
    }

    private void showTips() {
        if (tipsAnimator == null) {
            // The start height is the tips view's measured height at the first call, and the
            // target is 90 dp (180 px at density 2.0). Because the animator is reused, that first
            // height stays its start value.
            tipsAnimator = ValueAnimator.ofInt(tipsView.getMeasuredHeight(), (int) (90 * getResources()
                    .getDisplayMetrics().density));
            tipsAnimator.setDuration(500);
            tipsAnimator.addUpdateListener(new HeightAnimatorListener(this));
        }
        tipsAnimator.start();
    }

    private void hideTips() {
        if (tipsAnimator != null) {
            // Plays back toward the start height. It does nothing if showTips has never run.
            tipsAnimator.reverse();
        }
    }

}
