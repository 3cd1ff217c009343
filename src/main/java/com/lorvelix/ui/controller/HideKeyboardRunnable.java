/*
 * Posted from TextOverlay.startEdit once the input field has requested focus; opens the soft
 * keyboard on that field.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.ui.tools.SoftInputUtils;

class HideKeyboardRunnable implements Runnable {
        final TextOverlay owner;

        HideKeyboardRunnable(TextOverlay owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            SoftInputUtils.showKeyboard(this.owner.inputField);
        }
    }
