/*
 * Connects a DoodleOverlay with a toggle button and a tools container. It reports whether doodling
 * is on and whether strokes exist, and it undoes strokes and switches doodling off. It also
 * applies colors chosen in a VerticalColorSelector to both the overlay and the button's drawable.
 */
package com.lorvelix.ui.controller;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.ui.view.doodle.DoodleOverlay;

/**
 * 图片涂鸦covner
 */
public class DoodleController implements VerticalColorSelector.OnColorChangeListener {

    private ColorPickerPanel finishCallback;
    private View toolsContainer;
    private View toggleButton;
    private DoodleOverlay doodleOverlay;
    private Drawable colorDrawable;

    /**
     * Returns false, rather than failing, when no overlay is set; undo, disableDoodle and
     * onColorChange need it to be non-null.
     */
    public boolean isDoodleEnabled() {
        return doodleOverlay != null && doodleOverlay.isDoodleEnable();
    }

    public void undo() {
        doodleOverlay.unDo();
    }

    public boolean hasDoodles() {
        return doodleOverlay != null && doodleOverlay.getDoodleCount() > 0;
    }

    public void disableDoodle() {
        // disable doodle
        toggleButton.setSelected(false);
        doodleOverlay.setDoodleEnable(false);
        toolsContainer.setVisibility(View.GONE);

        toolsContainer.setBackgroundDrawable(null);
        toggleButton.setBackgroundDrawable(null);

        finishCallback.hide();
    }

    @Override
    public void onColorChange(int color) {
        doodleOverlay.setColor(color);
        // SRC_IN tints the drawable's opaque pixels with the chosen color; invalidateDrawable then
        // redraws it on the button.
        colorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        toggleButton.invalidateDrawable(colorDrawable);
    }

}
