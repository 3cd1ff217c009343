package com.lorvelix.chat.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lorvelix.ui.animation.AnimationEndAdapter;

/**
 * The spinning background of the collect button goes away once it has zoomed in.
 */
class AddButtonAnimationListener extends AnimationEndAdapter {

    final GifStubView owner;
    final ImageView addButton;

    AddButtonAnimationListener(GifStubView owner, ImageView addButton) {
        this.owner = owner;
        this.addButton = addButton;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        addButton.setVisibility(View.GONE);
    }
}
