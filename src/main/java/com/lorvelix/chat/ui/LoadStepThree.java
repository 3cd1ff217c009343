/*
 * Final link: after its shake ends, it plays one more shake that carries the callback stored in
 * LoadStepOne.
 */
package com.lorvelix.chat.ui;

class LoadStepThree implements ChatMessageActivity.AnimationCallback {

    final LoadStepTwo parentStep;

    LoadStepThree(LoadStepTwo parentStep) {
        this.parentStep = parentStep;
    }

    @Override
    public void onAnimationEnd() {
        parentStep.parentStep.activity.playShakeAnimation(parentStep.parentStep.callback);
    }
}
