/*
 * Picks a puzzle type in CameraPuzzleDialog. A click on an already selected view does nothing.
 * Otherwise the selection moves to that view, puzzleButtonA maps to 0, puzzleButtonB to 1 and any
 * other view to 2, and the dialog closes.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

class TypeSelectListener implements View.OnClickListener {
    final CameraPuzzleDialog owner;

    TypeSelectListener(CameraPuzzleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!view.isSelected()) {
            owner.clearSelection();
            view.setSelected(true);
            if (view == owner.puzzleButtonA) {
                owner.selectedPuzzle = 0;
            } else if (view == owner.puzzleButtonB) {
                owner.selectedPuzzle = 1;
            } else {
                owner.selectedPuzzle = 2;
            }
            owner.dismiss();
        }
    }
}
