/*
 * Measures screen positions after layout. spareIndex is the college field's top minus the scroll
 * view's top. spareCount is the space left below the level area: for example, a 1920 screen, an
 * area top of 1500 and a height of 120 give 300.
 */
package com.lorvelix.members.activity;

class LayoutMeasureRunnable implements Runnable {
    final RegisterInfoActivity activity;

    LayoutMeasureRunnable(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void run() {
        int[] frameXY = new int[2];
        int[] editXY = new int[2];
        int[] bottomXY = new int[2];
        activity.scrollView.getLocationOnScreen(frameXY);
        activity.collegeEdit.getLocationOnScreen(editXY);
        activity.levelArea.getLocationOnScreen(bottomXY);
        activity.spareIndex = editXY[1] - frameXY[1];
        activity.spareCount = (activity.getResources().getDisplayMetrics().heightPixels - bottomXY[1]) - activity.levelArea.getHeight();
    }
}
