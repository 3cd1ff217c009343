/*
 * When the shake started by DelayedScrollStepOne ends, waits 360 ms on the activity's handler and
 * then runs DelayedScrollStepThree.
 */
package com.lorvelix.chat.ui;

class DelayedScrollStepTwo implements ChatMessageActivity.AnimationCallback {

    final DelayedScrollStepOne parentStep;

    DelayedScrollStepTwo(DelayedScrollStepOne parentStep) {
        this.parentStep = parentStep;
    }


    @Override
    public void onAnimationEnd() {
        parentStep.parentStep.parentStep.activity.mHandler.postDelayed(new DelayedScrollStepThree(this), 360);
    }
}
