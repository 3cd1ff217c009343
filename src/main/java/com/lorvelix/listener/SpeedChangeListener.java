package com.lorvelix.listener;

import com.lorvelix.callback.ViewControllerListener;

/**
 * Told of the SpeedPanel's choice: the id of the button and its speed multiplier.
 */
public interface SpeedChangeListener extends ViewControllerListener {
    void onSpeedChanged(int id, float speed);
}
