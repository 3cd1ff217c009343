/*
 * Null-safe visibility helpers: hide uses GONE, which frees the layout space, while invisible
 * keeps the space.
 */
package com.lorvelix.ui.tools;

import android.view.View;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    private static final View.OnTouchListener consumeTouchListener = new TouchBlockListener();

    public static void show(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public static void invisible(View view) {
        if (view != null)
            view.setVisibility(View.INVISIBLE);
    }

    public static boolean isShown(View view) {

        // View.isShown also requires every ancestor to be visible and the view to be attached to a
        // window.
        return view != null ? view.isShown() : false;
    }

    public static boolean hasZeroHeight(View view) {
        // Checks the requested layout height, not the measured one, so the view must already have
        // layout params.
        return (view != null) && (view.getLayoutParams().height == 0);
    }
}
