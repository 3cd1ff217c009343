/*
 * Pairs a view with a VerticalColorSelector that handles the view's touches. show and hide toggle
 * the view's visibility and attach or detach the color change listener.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.ui.view.VerticalColorSelector;

public class ColorPickerPanel {
    private VerticalColorSelector colorSelector;
    public View view;

    public ColorPickerPanel(View theView, int currentColor) {
        colorSelector = new VerticalColorSelector(theView.getContext(), currentColor);
        view = theView;
        view.setOnTouchListener(colorSelector);
    }

    public void show(VerticalColorSelector.OnColorChangeListener listener) {
        view.setVisibility(View.VISIBLE);
        colorSelector.setOnColorChangeListener(listener);
    }

    public void hide() {
        view.setVisibility(View.INVISIBLE);
        // Clearing the listener stops color changes from reaching the caller after hide.
        colorSelector.setOnColorChangeListener(null);
    }
}
