/*
 * Runs 360 ms after ScrollStepTwo's shake ends and starts another shake, reaching the activity
 * through two parent links.
 */
package com.lorvelix.chat.ui;

class DelayedScrollStepOne implements Runnable {

    final ScrollStepTwo parentStep;

    DelayedScrollStepOne(ScrollStepTwo parentStep) {
        this.parentStep = parentStep;
    }


    @Override
    public void run() {
        parentStep.parentStep.activity.playShakeAnimation(new DelayedScrollStepTwo(this));
    }
}
