/*
 * When run, selects the given view in the EditViewLayout of the controller held by an
 * ExitCancelListener.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ViewSelectRunnable implements Runnable {
        final ExitCancelListener holder;
        final View view;

        ViewSelectRunnable(ExitCancelListener holder, View view) {
            this.holder = holder;
            this.view = view;
        }

        @Override
        public void run() {
            holder.controller.layout.selectView(view);
        }
    }
