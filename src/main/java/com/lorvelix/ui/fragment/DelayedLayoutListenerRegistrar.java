package com.lorvelix.ui.fragment;

class DelayedLayoutListenerRegistrar implements Runnable {
    final BuddyAnimationListener animationListener;

    DelayedLayoutListenerRegistrar(BuddyAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * The fragment itself becomes the content view's layout-change listener.
     */
    @Override public void run() {
        animationListener.fragment.getContentView()
                .addOnLayoutChangeListener(animationListener.fragment);
    }
}
