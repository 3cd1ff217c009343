/*
 * First link of the scroll chain: when a shake ends, it plays another one, handled by
 * ScrollStepTwo.
 */
package com.lorvelix.chat.ui;

class ScrollStepOne implements ChatMessageActivity.AnimationCallback {

    final ChatMessageActivity activity;

    ScrollStepOne(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        activity.playShakeAnimation(new ScrollStepTwo(this));
    }
}
