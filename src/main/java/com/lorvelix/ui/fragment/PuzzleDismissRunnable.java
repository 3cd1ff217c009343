/*
 * Queued on the camera view by PuzzleDismissListener to reload the puzzle texture for the newly
 * selected puzzleMode.
 */
package com.lorvelix.ui.fragment;

class PuzzleDismissRunnable implements Runnable {
    final PuzzleDismissListener dismissListener;

    PuzzleDismissRunnable(PuzzleDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        this.dismissListener.clickListener.fragment.loadPuzzleTexture();
    }
}
