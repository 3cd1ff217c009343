package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvelix.entity.FindUser;

/**
 * Once the loading view has faded out, the row slides out of the list.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final FindUserAdapter2 adapter;
    final View rootView;
    final FindUserAdapter2.ViewHolder2 holder;
    final FindUser user;

    FadeOutAnimatorListener(FindUserAdapter2 adapter, View rootView, FindUserAdapter2.ViewHolder2 holder, FindUser user) {
        this.adapter = adapter;
        this.rootView = rootView;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FindUserAdapter2.callSlideOutItem(adapter, rootView, holder, user);
    }
}
