package com.lorvelix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPuzzleDialogTest {

    @Test
    public void pickingAnotherLayoutSelectsItAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPuzzleDialog dialog = new CameraPuzzleDialog(activity);
        dialog.setSelectedPuzzle(2);
        dialog.show();
        assertTrue(dialog.findViewById(R.id.btn_puzzle_c).isSelected());

        // The layout already chosen keeps the dialog open.
        dialog.findViewById(R.id.btn_puzzle_c).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_puzzle_b).performClick();
        assertEquals(1, dialog.getSelectedPuzzle());
        assertFalse(dialog.isShowing());
    }
}
