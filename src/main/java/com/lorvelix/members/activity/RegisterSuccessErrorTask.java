/*
 * UI-thread failure step for submitting the invite code. It closes the progress dialog and shows a
 * fixed toast asking the user to retry.
 */
package com.lorvelix.members.activity;

class RegisterSuccessErrorTask implements Runnable {

    final RegisterSuccessCallback owner;


    RegisterSuccessErrorTask(RegisterSuccessCallback owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast("提交邀请码失败,请重试!");
    }
}
