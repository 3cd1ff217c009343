/*
 * UI-thread success step for phone registration. It closes the dialog and opens
 * RegisterInfoActivity with the entered mobile, password and code as extras.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;

class RegisterPhoneSuccessTask implements Runnable {

    final RegisterPhoneCallback owner;


    RegisterPhoneSuccessTask(RegisterPhoneCallback callback) {
        this.owner = callback;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        Intent intent = new Intent(owner.activity, RegisterInfoActivity.class);
        // All spaces are removed from the phone number, so "12 34 56" becomes "123456". The
        // password and code are only trimmed.
        intent.putExtra("mobile", owner.activity.phoneEdit.getText().toString().trim().replaceAll(" ", ""));
        intent.putExtra("pwd", owner.activity.keyEdit.getText().toString().trim());
        intent.putExtra("code", owner.activity.codeEdit.getText().toString().trim());
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
