/*
 * Runs when the shake started by LoadStepOne ends, and plays another shake whose end is handled by
 * LoadStepThree.
 */
package com.lorvelix.chat.ui;

class LoadStepTwo implements ChatMessageActivity.AnimationCallback {

    final LoadStepOne parentStep;

    LoadStepTwo(LoadStepOne parentStep) {
        this.parentStep = parentStep;
    }

    @Override
    public void onAnimationEnd() {
        parentStep.activity.playShakeAnimation(new LoadStepThree(this));
    }
}
