/*
 * Stand-in for the status-bar tint manager under the name some of the app's code gives it. It
 * hands on to the served systembartint library (SystemBarTintManager), whose bar sizes it offers
 * through BarConfig. Made for a window (a dialog's) it colours that window's status bar itself,
 * as the library works on activities only.
 */
package com.statusbar.tint;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseMessageViewHolder {

    /** The sizes of the system bars. */
    public static class BarConfig {
        private final SystemBarTintManager.SystemBarConfig config;

        BarConfig(SystemBarTintManager.SystemBarConfig config) {
            this.config = config;
        }

        /** The navigation bar's height, 0 without one. */
        public int getBarHeight(Context context) {
            return config.hasNavigtionBar() ? config.getNavigationBarHeight() : 0;
        }

        public boolean c() {
            return config.hasNavigtionBar();
        }

        public int getStatusBarHeight() {
            return config.getStatusBarHeight();
        }
    }

    protected final SystemBarTintManager manager;
    private final Window window;

    public BaseMessageViewHolder(Activity activity) {
        manager = new SystemBarTintManager(activity);
        window = null;
    }

    public BaseMessageViewHolder(Window window, boolean statusBar, boolean navigationBar) {
        manager = null;
        this.window = window;
        if (statusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (navigationBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (manager != null) {
            manager.setStatusBarTintEnabled(enabled);
        } else if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (manager != null) {
            manager.setStatusBarTintColor(color);
        } else {
            window.setStatusBarColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        manager.setStatusBarTintResource(res);
    }

    public void setTintColor(int color) {
        manager.setTintColor(color);
    }

    public BarConfig getConfig() {
        return new BarConfig(manager.getConfig());
    }

    public int getStatusBarHeight() {
        return manager.getConfig().getStatusBarHeight();
    }
}
