package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.LoginActivity;
import com.lorvelix.members.activity.RegisterPhoneActivity;

/**
 * Tells a guest that the action needs an account, and leads to log-in or registration.
 */
public class GuestLoginDialog extends Dialog implements View.OnClickListener {

    public GuestLoginDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_guest_log_reg);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_login) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (id == R.id.btn_register) {
            getContext().startActivity(new Intent(getContext(), RegisterPhoneActivity.class));
        }
    }
}
