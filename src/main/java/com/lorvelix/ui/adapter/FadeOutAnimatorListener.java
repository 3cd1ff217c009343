package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvelix.entity.FindUser;

/**
 * Once the loading view has faded out, the row slides out of the list.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final FoundUserListAdapter adapter;
    final View rootView;
    final FoundUserListAdapter.ViewHolder holder;
    final FindUser user;

    FadeOutAnimatorListener(FoundUserListAdapter adapter, View rootView, FoundUserListAdapter.ViewHolder holder, FindUser user) {
        this.adapter = adapter;
        this.rootView = rootView;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FoundUserListAdapter.callSlideOutItem(adapter, rootView, holder, user);
    }
}
