/*
 * Touch listener that also reports whether dragging is currently enabled.
 */
package com.lorvelix.ui.adapter.anim;

import android.view.View;

public interface OnDragTouchListener extends View.OnTouchListener {
    public boolean isDragEnabled();
}
