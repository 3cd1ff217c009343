package com.lorvelix.listener;

import com.lorvelix.callback.ViewControllerListener;

/**
 * Told of the BeautyPanel's changes: the level button picked (0 to 4) and the face-lift or
 * big-eyes progress, each with the id of the control that changed.
 */
public interface OnBeautyChangeListener extends ViewControllerListener {
    void onBeautyLevelChanged(int id, int level);

    void onBeautyProgressChanged(int id, int progress);
}
