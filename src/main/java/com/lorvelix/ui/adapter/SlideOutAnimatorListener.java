package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvelix.entity.FindUser;

/**
 * Once the row has slid out, the user leaves the list and the row view is put back in place for
 * reuse.
 */
class SlideOutAnimatorListener extends AnimatorListenerAdapter {
    final FoundUserListAdapter adapter;
    final FindUser user;
    final FoundUserListAdapter.ViewHolder holder;
    final View rootView;

    SlideOutAnimatorListener(FoundUserListAdapter adapter, FindUser user, FoundUserListAdapter.ViewHolder holder, View rootView) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
        this.rootView = rootView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.users.remove(user);
        adapter.invitedUsers.remove(user);
        rootView.setX(0);
        holder.loadView.setAlpha(1.0f);
        adapter.notifyDataSetChanged();
    }
}
