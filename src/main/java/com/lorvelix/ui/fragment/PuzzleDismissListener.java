/*
 * When the puzzle picker dialog closes, compares its selection with the fragment's puzzleMode. A
 * new choice is stored and resets puzzleFlipped, and a texture reload is queued on the camera view
 * through PuzzleDismissRunnable.
 */
package com.lorvelix.ui.fragment;

import android.content.DialogInterface;

import com.lorvelix.ui.dialog.CameraPuzzleDialog;

class PuzzleDismissListener implements DialogInterface.OnDismissListener {
    final UGCCameraClickListener clickListener;
    final CameraPuzzleDialog dialog;

    PuzzleDismissListener(UGCCameraClickListener clickListener, CameraPuzzleDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        int selected = this.dialog.getSelectedPuzzle();
        // Reload the puzzle texture only when another puzzle was picked
        if (selected != this.clickListener.fragment.puzzleMode) {
            this.clickListener.fragment.puzzleMode = selected;
            this.clickListener.fragment.puzzleFlipped = false;
            // Uses the camera view's event queue, the same route RecordToggleRunnable takes for
            // texture reloads.
            this.clickListener.fragment.cameraView.queueEvent(new PuzzleDismissRunnable(this));
        }
    }
}
