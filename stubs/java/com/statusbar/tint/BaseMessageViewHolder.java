/*
 * Stand-in for the status-bar tint manager under the name some of the app's code gives it. It
 * hands on to the served systembartint library (SystemBarTintManager), whose bar sizes it offers
 * through BarConfig.
 */
package com.statusbar.tint;

import android.app.Activity;
import android.content.Context;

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

    public BaseMessageViewHolder(Activity activity) {
        manager = new SystemBarTintManager(activity);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        manager.setStatusBarTintEnabled(enabled);
    }

    public void setStatusBarTintColor(int color) {
        manager.setStatusBarTintColor(color);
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
