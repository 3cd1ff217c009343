/*
 * Runs from the camera view's queue after RecordPressClickListener posts it; it inverts the
 * fragment's puzzleFlipped flag and reloads the puzzle texture so the flip shows.
 */
package com.lorvelix.ui.fragment;

class RecordToggleRunnable implements Runnable {
    final RecordPressClickListener clickListener;

    RecordToggleRunnable(RecordPressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (!this.clickListener.fragment.puzzleFlipped) {
            this.clickListener.fragment.puzzleFlipped = true;
        } else {
            this.clickListener.fragment.puzzleFlipped = false;
        }
        this.clickListener.fragment.loadPuzzleTexture();
    }
}
