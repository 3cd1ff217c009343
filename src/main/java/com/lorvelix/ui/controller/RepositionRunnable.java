/*
 * Posted after sticker text changes, so it runs after relayout; it re-measures the selection frame
 * from the text's parent and reapplies that view's current matrix.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class RepositionRunnable implements Runnable {
        final TextEditInput owner;

        RepositionRunnable(TextEditInput owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            View parent = (View) this.owner.owner.textView.getParent();
            this.owner.owner.owner.updateSelection(parent);
            this.owner.owner.owner.onChangePosition(this.owner.owner.owner.editLayout.getCurrentMatrix(parent));
        }
    }
