/*
 * Posted by PopupPanel.dismiss with the slide-out delay; tells the panel's dismiss listener, if
 * one is set, that the panel is gone.
 */
package com.lorvelix.ui.controller;

class HideCallbackRunnable implements Runnable {
        private final PopupPanel outer;

        HideCallbackRunnable(PopupPanel outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            if (outer.dismissListener != null) {
                outer.dismissListener.onDismissed();
            }
        }
    }
