/*
 * Stand-in for the status-bar tint manager under its short (obfuscated) name, as the app's
 * dialogs use it: made for a window (a dialog's), which the served systembartint library
 * (SystemBarTintManager, made for activities only, and which the activities use) cannot tint.
 * It makes that window's status bar translucent and colours it itself.
 */
package com.d.a;

import android.view.Window;
import android.view.WindowManager;

public class a_2 {

    private final Window window;

    public a_2(Window window, boolean statusBar, boolean navigationBar) {
        this.window = window;
        if (statusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (navigationBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** Turns the status bar tint on or off. */
    public void a(boolean enabled) {
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /** The status bar tint colour. */
    public void a(int color) {
        window.setStatusBarColor(color);
    }
}
