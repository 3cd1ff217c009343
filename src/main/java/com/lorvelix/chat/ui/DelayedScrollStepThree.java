/*
 * Ends the scroll chain: posted 360 ms after the previous shake ends, it plays one more shake with
 * a null callback, so nothing follows it.
 */
package com.lorvelix.chat.ui;

class DelayedScrollStepThree implements Runnable {

    final DelayedScrollStepTwo parentStep;

    DelayedScrollStepThree(DelayedScrollStepTwo parentStep) {
        this.parentStep = parentStep;
    }


    @Override
    public void run() {
        parentStep.parentStep.parentStep.parentStep.activity.playShakeAnimation(null);
    }
}
