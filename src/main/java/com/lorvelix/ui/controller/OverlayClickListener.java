/*
 * Any click on the editing panel hides the keyboard and commits the typed text through
 * TextOverlay.hideInput.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
        final TextOverlay owner;

        OverlayClickListener(TextOverlay owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            this.owner.hideInput();
        }
    }
