/*
 * Posted by SchoolFocusChangeListener, this scrolls the activity's scroll view to y = spareIndex
 * and then marks the college list as shown.
 */
package com.lorvelix.members.activity;

class ScrollToFieldRunnable implements Runnable {
    final SchoolFocusChangeListener listener;

    ScrollToFieldRunnable(SchoolFocusChangeListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public void run() {
        listener.activity.scrollView.scrollTo(0, listener.activity.spareIndex);
        listener.activity.collegeListShown = true;
    }
}
