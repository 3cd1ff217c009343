/*
 * Stand-in for the status-bar tint manager under its short (obfuscated) name, which QDActivity
 * uses: the same manager as com.statusbar.tint.BaseMessageViewHolder, with its short method names.
 */
package com.d.a;

import android.app.Activity;
import android.view.Window;

import com.statusbar.tint.BaseMessageViewHolder;

public class a_2 extends BaseMessageViewHolder {

    public a_2(Activity activity) {
        super(activity);
    }

    public a_2(Window window, boolean statusBar, boolean navigationBar) {
        super(window, statusBar, navigationBar);
    }

    /** Turns the status bar tint on or off. */
    public void a(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    /** The status bar tint colour. */
    public void a(int color) {
        setStatusBarTintColor(color);
    }

    /** The status bar tint from a colour or drawable resource. */
    public void b(int res) {
        setStatusBarTintResource(res);
    }

    /** The status bar's height. */
    public int b() {
        return getStatusBarHeight();
    }

    public BarConfig a() {
        return getConfig();
    }

    /** The navigation bar's height. */
    public int c() {
        return getConfig().getBarHeight(null);
    }
}
