/*
 * Collects a phone number, a password and a verification code for registration, checks them
 * locally and hands them to AccountRequest together with callback objects that receive this
 * activity. Most views and helpers such as showError, showTips, startCountdownFor and
 * startResendTimer are package-private, so the listener, watcher, span, timer and callback classes
 * can reach them. A shared tips area grows to show error or help text. Several views use their tag
 * to record their current state. The handler is registered with HandlerRegistry in onCreate and
 * removed in onDestroy, where both countdown timers are also cancelled.
 */
package com.lorvelix.members.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ContextManager;

public class RegisterPhoneActivity extends QDActivity implements View.OnClickListener {

    /**
     * A single handler instance is kept, so the object registered in onCreate is the same one
     * removed in onDestroy.
     */
    private Handler handler = new RegisterPhoneHandler(this);
    /**
     * One listener instance is shared by all three input fields.
     */
    private View.OnFocusChangeListener focusListener = new PhoneFocusChangeListener(this);
    /**
     * Created on first use and then reused by both requestCode and verifyCode.
     */
    private AccountRequest request;
    private float offsetStart;
    private float offsetEnd;
    View tips;
    TextView errorTip;
    TextView hintPhone;
    EditText phoneEdit;
    ImageView clearPhone;
    TextView hintKey;
    EditText keyEdit;
    ImageView switchVisible;
    TextView hintCode;
    EditText codeEdit;
    TextView getCodeButton;
    TextView helpTip;
    View getCodeDivider;
    ImageView clearPwd;
    private TextView termsText;
    String responseData;
    int unusedCount;
    int unusedFlag;
    TextView rightTitleButton;
    private ImageView backButton;
    private CountDownTimer countDownTimer;
    private CallCountdownTimer callTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_register_phone);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        // Pixel offsets converted from dp; at a density of 2.0, offsetStart is -44 px and
        // offsetEnd is 76 px.
        offsetStart = -22 * getResources().getDisplayMetrics().density;
        offsetEnd = 38 * getResources().getDisplayMetrics().density;
        initViews();
        // Must stay paired with the removal in onDestroy, or the registry keeps a reference to
        // this activity's handler after the activity is gone.
        HandlerRegistry.getInstance().invoiceHandler.addHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        if (callTimer != null) callTimer.cancel();
        HandlerRegistry.getInstance().invoiceHandler.removeHandler(handler);
    }

    private void initViews() {
        rightTitleButton = (TextView) findViewById(R.id.campus_title_right_btn);
        rightTitleButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.campus_title_back);
        backButton.setOnClickListener(this);
        tips = findViewById(R.id.tips);
        errorTip = (TextView) findViewById(R.id.error_tip);
        hintPhone = (TextView) findViewById(R.id.hint_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        clearPhone = (ImageView) findViewById(R.id.clear_phone);
        clearPhone.setOnClickListener(this);
        clearPwd = (ImageView) findViewById(R.id.clear_pwd);
        clearPwd.setOnClickListener(this);
        hintKey = (TextView) findViewById(R.id.hint_key);
        keyEdit = (EditText) findViewById(R.id.et_key);
        keyEdit.setOnFocusChangeListener(focusListener);
        keyEdit.addTextChangedListener(new KeyTextWatcher(this));
        switchVisible = (ImageView) findViewById(R.id.switch_visible);
        switchVisible.setOnClickListener(this);
        hintCode = (TextView) findViewById(R.id.hint_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setOnFocusChangeListener(focusListener);
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        helpTip = (TextView) findViewById(R.id.help_tip);
        getCodeDivider = findViewById(R.id.get_code_divider);

        termsText = (TextView) findViewById(R.id.tv_reg_terms);
        String terms = getString(R.string.reg_agree_term_tips);
        SpannableString spannableString = new SpannableString(terms);
        // Span positions are counted back from the end of the string. For a 20-character text, the
        // terms span covers indices 16–19 and the privacy span 11–14, leaving index 15 unlinked.
        // The resource text must keep that layout, or the links land on the wrong characters.
        spannableString.setSpan(new TermsSpan(this), terms.length()-4, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacySpan(this), terms.length()-9, terms.length()-5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        // LinkMovementMethod is what lets the clickable spans respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so tapping
        // blank space hides the soft keyboard.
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
        if (v.getId()==R.id.clear_phone) {
            phoneEdit.setText("");
        } else if (v.getId()==R.id.switch_visible) {
            // The tag records whether the password is currently shown. A null tag counts as
            // hidden, so the first tap reveals the password.
            if (v.getTag() != null && (Boolean)v.getTag()) {
                keyEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                v.setTag(false);
            } else {
                keyEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                v.setTag(true);
            }
        } else if (v.getId()==R.id.btn_get_code) {
            requestCode();
        } else if (v.getId()==R.id.campus_title_right_btn) {
            verifyCode();
        } else if (v.getId()==R.id.campus_title_back) {
            finish();
        } else if (v.getId()==R.id.clear_pwd) {
            keyEdit.setText("");
        }
    }

    private void verifyCode() {
        // Only the length is checked here: fewer than six trimmed characters shows an error and
        // sends nothing.
        if (codeEdit.getText().toString().trim().length()<6) {
            showError("验证码错误,请检查后重新输入");
            return;
        }
        if (request==null) request = new AccountRequest();
        showProgressDialog("");
        // Spaces are stripped from the phone number, so "138 0000 0000" is sent as 11 digits.
        request.resetPassword(phoneEdit.getText().toString().trim().replaceAll(" ", ""), codeEdit.getText().toString().trim(), new RegisterPhoneCallback(this));
    }

    /**
     * Accepts only ASCII letters and digits, at least six of them, and rejects strings made only
     * of digits or only of letters. "abc123" passes; "123456", "abcdef" and "abc12!" fail.
     */
    boolean isValidPassword(String pwd) {
        return pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$");
    }

    private void requestCode() {
        // Focus moves to the code field first, and each failed check below moves it back to the
        // field at fault.
        codeEdit.requestFocus();
        if (!ContextManager.getInstance().isNetworkAvailable()) {
            showError("网络出错，请检查网络设置");
            return;
        }
        // Checks run in a fixed order: network, phone length, password length, then password
        // pattern. Only the first failure is reported. The phone needs at least 11 characters once
        // spaces are removed.
        if (phoneEdit.getText().toString().trim().replaceAll(" ", "").length()<11) {
            showError("手机号错误，请检查后重新输入");
            phoneEdit.requestFocus();
            return;
        }
        String pwd = keyEdit.getText().toString().trim();
        if (pwd.length()<6) {
            showError("密码要求不少于6位");
            keyEdit.requestFocus();
            return;
        }
        if (!isValidPassword(pwd)) {
            showError("密码要求数字+字母组合");
            keyEdit.requestFocus();
            return;
        }
        showProgressDialog("正在获取...");
        // Disabled before the request goes out, so repeated taps cannot send several code requests
        // while one is pending.
        getCodeButton.setEnabled(false);
        if (request==null) request = new AccountRequest();
        request.sendSmsCode(phoneEdit.getText().toString().trim().replaceAll(" ", ""), AccountRequest.regType, AccountRequest.smsType, new SmsCodeCallback(this));
    }

    /**
     * Help text and error text share the tips area, so the help line is hidden first. The area is
     * expanded and the error faded in only when no error is showing yet; otherwise only the text
     * is swapped.
     */
    final void showError(String tip) {
        if (helpTip.getVisibility() == View.VISIBLE) helpTip.setVisibility(View.GONE);
        if (errorTip.getVisibility() != View.VISIBLE) {
            showTips();
            errorTip.setText(tip);
            ViewAnimations.fadeIn(errorTip, 500, 0);
        } else {
            errorTip.setText(tip);
        }
    }

    /**
     * Fades the error out and collapses the tips area.
     */
    final void hideErrorTip() {
        ViewAnimations.fadeOut(errorTip, 500, 0);
        hideTips();
    }

    private ValueAnimator tipsAnimator;
    /**
     * The animator is built once, running from the area's measured height at the first call up to
     * 90 dp, and is replayed afterwards. The tips tag records whether the area is expanded, so
     * repeated calls while it is open do nothing.
     */
    final void showTips() {
        if (tipsAnimator == null) {
            int end = (int) (90 * getResources().getDisplayMetrics().density);
            tipsAnimator = ValueAnimator.ofInt(tips.getMeasuredHeight(), end);
            tipsAnimator.setDuration(500);
            tipsAnimator.addUpdateListener(new PhoneHeightAnimatorListener(this));
        }
        if (tips.getTag() == null || !(Boolean)(tips.getTag())) {
            tipsAnimator.start();
            tips.setTag(true);
        }
    }

    final void hideTips() {
        // If showTips never ran there is nothing to reverse. The collapse only plays when the tag
        // says the area is expanded.
        if (tipsAnimator != null) {
            if (tips.getTag() != null && (Boolean)(tips.getTag())) tipsAnimator.reverse();
            tips.setTag(false);
        }
    }

    final void showHelpTip() {
        String tip = getString(R.string.try_sound_check);
        SpannableString str = new SpannableString(tip);
        // The clickable span covers the last six characters of the help string.
        str.setSpan(new HighlightClickSpan(this), tip.length() - 6, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (errorTip.getVisibility() == View.VISIBLE) errorTip.setVisibility(View.GONE);
        helpTip.setVisibility(View.VISIBLE);
        helpTip.setText(str);
        helpTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses a fresh AccountRequest with the voice type instead of the SMS type, sending the phone
     * number with spaces removed.
     */
    final void requestVoiceCode() {
        showProgressDialog("正在获取...");
        AccountRequest ar = new AccountRequest();
        ar.sendSmsCode(phoneEdit.getText().toString().trim().replaceAll(" ", ""), AccountRequest.regType, AccountRequest.voiceType, new SmsSendCallback(this));
    }

    /**
     * Stops the 60-second resend countdown and hides the get-code button and its divider. It then
     * runs a 30-second timer that ticks every second.
     */
    final void startResendTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
        getCodeDivider.setVisibility(View.INVISIBLE);
        getCodeButton.setVisibility(View.INVISIBLE);
        callTimer = new CallCountdownTimer(this, 30*1000, 1000);
        callTimer.start();
    }

    void startCountdownFor(View target) {
        // Runs 60 seconds with one-second ticks; the target view is handed to the timer.
        countDownTimer = new ResendCountdownTimer(this, 60*1000, 1000, target);
        countDownTimer.start();
    }

    /**
     * Moves the given tip up by offsetStart while animating an integer from 0xdf down to 0x8a over
     * the same 500 ms. That value is fed to PhoneColorAnimatorListener for this tip. A tag of true
     * marks the tip as raised.
     */
    void animateErrorTipIn(TextView tip) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(tip, "translationY", 0, offsetStart);
        moveAnimator.setDuration(500);

        ValueAnimator colorAnimator = ValueAnimator.ofInt(0xdf, 0x8a);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new PhoneColorAnimatorListener(this, tip));

        animatorSet.playTogether(moveAnimator, colorAnimator);
        animatorSet.start();
        tip.setTag(true);
    }
}
