/*
 * Handles taps on children of the text layout: a tap on the result text animates it above the
 * keyboard, and editing starts when that animation ends.
 */
package com.lorvelix.ui.controller;

import android.graphics.Matrix;
import android.view.View;

import com.lorvelix.ui.view.EditViewLayout;

class ChildClickListener implements EditViewLayout.OnClickChildListener {
        final TextOverlay owner;

        ChildClickListener(TextOverlay owner) {
            this.owner = owner;
        }

        @Override
        public void onClickChild(int touchMode, View view) {
            if (view == this.owner.resultView) {
                // Puts the text's bottom edge at the keyboard's top edge: a root height of 1920, a
                // keyboard of 800 and text 100 tall give a y of 1020.
                this.owner.matrix.setTranslate(0, this.owner.layout.getRootView().getHeight() - this.owner.keyboardHeight - this.owner.resultView.getHeight());
                // A copy is kept so that confirmEdit can animate the text back to where it was.
                this.owner.savedMatrix = new Matrix(this.owner.layout.getCurrentMatrix(this.owner.resultView));
                this.owner.layout.aniChildToMatrix(view, this.owner.matrix, new AnimationEndListener(this));
            }
        }
    }
