package com.lorvelix.chat.ui;

/**
 * Holds the final callback, which runs only after three more playShakeAnimation passes chained through
 * LoadStepTwo and LoadStepThree.
 */
class LoadStepOne implements ChatMessageActivity.AnimationCallback {

    final ChatMessageActivity activity;
    final ChatMessageActivity.AnimationCallback callback;

    LoadStepOne(ChatMessageActivity activity, ChatMessageActivity.AnimationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd() {
        activity.playShakeAnimation(new LoadStepTwo(this));
    }
}
