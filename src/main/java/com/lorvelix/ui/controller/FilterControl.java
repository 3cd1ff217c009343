package com.lorvelix.ui.controller;

import android.content.Context;
import android.view.View;

/**
 * The minimal required controller interface for the filter panel.
 */
public interface FilterControl extends PopupPanel.SelectListener {
    /**
     * Creates the view on first call and returns it.
     */
    View createView(Context container);

    /**
     * Load the list of filter names.
     */
    void loadFilters();

    /**
     * Load the image at the given file path into the view.
     */
    void loadImage(String filename);

    /**
     * Change the filter according to the given parameter.
     */
    void setFilter(String name);

    /**
     * Apply the current filter.
     */
    void applyFilter();

    /**
     * Change the current filter. False for one way, true for the other.
     */
    void switchFilter(boolean forward);

    /**
     * Export the current image to a path given to the callback.  Overlay may be drawn on top.
     */
    void exportImage(View overlay, FilterEventListener callback, FloatCallback floatCallback);

    /**
     * Maps a file name to a path; ImageFilterController returns it unchanged.
     */
    String resolvePath(String filename);

    /**
     * Get the name of the current filter if any
     * @return A name corresponding to one of the loaded types
     */
    String getFilter();

    /**
     * ImageFilterController does nothing here.
     */
    void onPause();

    /**
     * Release the loaded image.
     */
    void release();

    /**
     * Receives the exported file path, or an error text when no bitmap came back.
     */
    public interface FilterEventListener {
        void onSelected(String path);

        void onError(String errStr);
    }

    /**
     * Also told the source image path after the export path is delivered.
     */
    public interface FilterListener extends FilterEventListener {
        void onFilterChosen(String aFilterName);
    }

    /**
     * Single float value; ImageFilterController.exportImage never calls it.
     */
    interface FloatCallback {
        void onValue(float v);
    }
}
