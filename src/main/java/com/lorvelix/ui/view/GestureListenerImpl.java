package com.lorvelix.ui.view;

import android.view.GestureDetector;

/**
 * A gesture listener that consumes nothing unless a subclass overrides the gesture it wants.
 */
public class GestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
}
