/*
 * After its shake ends, waits 360 ms on the activity's handler before DelayedScrollStepOne starts
 * the next shake.
 */
package com.lorvelix.chat.ui;

class ScrollStepTwo implements ChatMessageActivity.AnimationCallback {

    final ScrollStepOne parentStep;

    ScrollStepTwo(ScrollStepOne parentStep) {
        this.parentStep = parentStep;
    }


    @Override
    public void onAnimationEnd() {
        parentStep.activity.mHandler.postDelayed(new DelayedScrollStepOne(this), 360);
    }
}
