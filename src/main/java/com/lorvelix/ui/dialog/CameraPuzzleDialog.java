/*
 * Bottom sheet offering three puzzle layouts as buttons. The caller sets the type before showing
 * and reads it back with getSelectedPuzzle; clicks on all three buttons go to TypeSelectListener.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorvelix.campus.R;

public class CameraPuzzleDialog extends Dialog {

    View puzzleButtonA;
    View puzzleButtonB;
    private View puzzleButtonC;

    int selectedPuzzle;

    private View.OnClickListener clickListener = new TypeSelectListener(this);

    public CameraPuzzleDialog(Context context) {
        super(context, R.style.FullScreenDialog_BottomIn);

        // Anchors the window to the bottom and sizes it to its content, so the sheet covers only
        // part of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_camera_puzzle);

        puzzleButtonA = findViewById(R.id.btn_puzzle_a);
        puzzleButtonB = findViewById(R.id.btn_puzzle_b);
        puzzleButtonC = findViewById(R.id.btn_puzzle_c);

        puzzleButtonA.setOnClickListener(clickListener);
        puzzleButtonB.setOnClickListener(clickListener);
        puzzleButtonC.setOnClickListener(clickListener);

        // Highlights the button for selectedPuzzle when the content is built: 0 picks A, 1 picks
        // B, and any other value picks C.
        clearSelection();
        if (selectedPuzzle == 0) {
            puzzleButtonA.setSelected(true);
        } else if (selectedPuzzle == 1) {
            puzzleButtonB.setSelected(true);
        } else {
            puzzleButtonC.setSelected(true);
        }
    }

    /**
     * Only stores the value; the buttons show it when onCreate runs.
     */
    public void setSelectedPuzzle(int selectType) {
        selectedPuzzle = selectType;
    }

    public int getSelectedPuzzle() {
        return selectedPuzzle;
    }

    /**
     * Needs onCreate to have run, because the button fields are null before that.
     */
    final void clearSelection() {
        puzzleButtonA.setSelected(false);
        puzzleButtonB.setSelected(false);
        puzzleButtonC.setSelected(false);
    }
}
