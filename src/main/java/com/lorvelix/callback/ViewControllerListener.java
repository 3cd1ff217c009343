package com.lorvelix.callback;

import com.lorvelix.ui.controller.AbsDynamicViewController;

/**
 * Told when an AbsDynamicViewController's view is shown or hidden.
 */
public interface ViewControllerListener {
    void onControllerShown(AbsDynamicViewController controller);

    void onControllerHidden(AbsDynamicViewController controller);
}
