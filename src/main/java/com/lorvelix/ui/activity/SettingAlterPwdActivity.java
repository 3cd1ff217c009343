/*
 * Lets the user change the password with three fields: current, new and repeated new. One shared
 * PwdTextWatcher observes all three fields, and the save button in the title bar starts disabled.
 * submit checks the new password's strength and that both copies match. It then sends the change
 * through UserRequest with AlterPwdCallBack behind a progress dialog.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.UserRequest;

public class SettingAlterPwdActivity extends QDActivity implements View.OnClickListener {
    static final String TAG = SettingAlterPwdActivity.class.getSimpleName();
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatPwdEdit;
    ImageView oldClearButton;
    ImageView newClearButton;
    ImageView repeatClearButton;
    private ImageView backButton;
    private TextView titleView;
    TextView saveButton;
    /**
     * A single watcher instance is added to all three fields, so it sees edits from each of them.
     */
    private TextWatcher textWatcher = new PwdTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pwd_f);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initTitleBar();
        oldPwdEdit = (EditText) findViewById(R.id.area_tv);
        oldPwdEdit.setOnClickListener(this);
        newPwdEdit = (EditText) findViewById(R.id.forget_phone);
        repeatPwdEdit = (EditText) findViewById(R.id.forget_pwd_isself);
        repeatPwdEdit.setOnClickListener(this);
        oldClearButton = (ImageView) findViewById(R.id.edit_pwd_old_clear);
        newClearButton = (ImageView) findViewById(R.id.edit_pwd_new_clear);
        repeatClearButton = (ImageView) findViewById(R.id.edit_pwd_repeat_clear);
        oldClearButton.setOnClickListener(this);
        newClearButton.setOnClickListener(this);
        repeatClearButton.setOnClickListener(this);
        findViewById(R.id.forget_login_pwd_layout).setOnClickListener(this);

        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        repeatPwdEdit.addTextChangedListener(textWatcher);
    }

    private void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_center);
        titleView.setText(R.string.settting_pwd_title);
        saveButton = (TextView) findViewById(R.id.tv_right);
        saveButton.setText(R.string.settting_pwd_save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_pwd_old_clear:
                oldPwdEdit.setText("");
                break;
            case R.id.edit_pwd_new_clear:
                newPwdEdit.setText("");
                break;
            case R.id.edit_pwd_repeat_clear:
                repeatPwdEdit.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                submit();
                break;
        }
    }


    private void submit() {
        // Values are trimmed, so leading and trailing spaces are never part of what is checked or
        // sent.
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String repeatPwd = repeatPwdEdit.getText().toString().trim();

        // Strength is checked before the match, so a weak new password reports the length message
        // even if the copies differ. The current password gets no local check and is sent as
        // typed, after trimming.
        if (!isValidPassword(newPwd)) {
            showToast(R.string.settting_pwd_validate_length);
        } else if (!newPwd.equals(repeatPwd)) {
            showToast(R.string.settting_pwd_validate_reset);
        } else {
            showProgressDialog(R.string.handle_loading);
            UserRequest request = new UserRequest();
            request.changePassword(oldPwd, newPwd, new AlterPwdCallBack(this));
        }
    }


    /**
     * Needs at least one ASCII digit, one ASCII letter and six characters. Examples: abc123
     * passes, abcdef fails for lack of a digit, and a1b2c fails at five characters.
     */
    private boolean isValidPassword(String pAccount) {
        boolean digit = pAccount.matches(".*\\d.*");
        boolean abc = pAccount.matches(".*[A-Za-z].*");
        boolean length = pAccount.length() >= 6;
        if (digit && abc && length) {
            return true;
        } else {
            return false;
        }
    }
}
