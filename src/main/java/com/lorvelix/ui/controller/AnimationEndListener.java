/*
 * Once the result text finishes its animation above the keyboard, switches the owning overlay into
 * edit mode and hides the result view.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.ui.view.EditViewLayout;

class AnimationEndListener implements EditViewLayout.OnAniEndCallback {
        final ChildClickListener owner;

        AnimationEndListener(ChildClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onEnd() {
            this.owner.owner.startEdit();
            this.owner.owner.resultView.setVisibility(View.GONE);
        }
    }
