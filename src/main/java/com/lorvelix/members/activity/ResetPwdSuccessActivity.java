/*
 * Confirmation screen after a password reset: the title's back and right buttons are hidden, and
 * the login button only finishes this activity, returning to whichever screen lies beneath it.
 */
package com.lorvelix.members.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.activity.QDActivity;

public class ResetPwdSuccessActivity extends QDActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campus_layout_activity_reset_pwd_success);
        mTintManager.setStatusBarTintResource(R.color.white_80_transparent);
        setStatusBarWhiteMode(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.campus_title_back).setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.campus_title);
        titleText.setText(getString(R.string.reset_pwd));
        findViewById(R.id.campus_title_right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Finishing is the only action taken; nothing is passed back to the previous
                // screen.
                finish();
                break;
            default:
                break;
        }
    }
}
