/*
 * Touch listener that consumes every event, so the view's own touch handling never runs.
 */
package com.lorvelix.ui.tools;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
