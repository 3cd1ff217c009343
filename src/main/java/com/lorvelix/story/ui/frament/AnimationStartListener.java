/*
 * Acts when an animation starts, not when it ends, by passing the fragment's maskEnd view to its
 * show method.
 */
package com.lorvelix.story.ui.frament;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class AnimationStartListener extends AnimationEndAdapter {
    final StoryFinalFragment fragment;

    AnimationStartListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.show(fragment.maskEnd);
    }
}
