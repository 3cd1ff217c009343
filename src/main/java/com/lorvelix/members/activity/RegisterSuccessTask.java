/*
 * UI-thread success step for submitting the invite code. It closes the progress dialog, then moves
 * on to finding schoolmates.
 */
package com.lorvelix.members.activity;

class RegisterSuccessTask implements Runnable {

    final RegisterSuccessCallback owner;


    RegisterSuccessTask(RegisterSuccessCallback owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.skipToFindSchoolMate();
    }
}
