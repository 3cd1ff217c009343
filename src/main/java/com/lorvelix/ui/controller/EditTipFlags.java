/*
 * Keeps a bitmask of shown tips in preferences under camera_edit_tip_n, with a static cache loaded
 * on first use.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.common.prefs.NetworkConfig;

/**
 * 跟编辑相关界面的功能提示锁定标示，用于区隔不同提示内容的显示状态
 */
public class EditTipFlags {

    /**
     * -1 means not loaded yet.
     */
    private static int cachedFlags = -1;

    private static void loadFlags() {
        if (cachedFlags < 0) {
            cachedFlags = NetworkConfig.getInstance().getInt("camera_edit_tip_n", 0);
        }
    }

    /**
     * 配置提示已经显示过
     */
    public static void markTipShown(final byte flag) {
        loadFlags();
        // Writes only when the bit is new: flags 0b01 with flag 0b10 gives 0b11, which is then
        // saved.
        if ((cachedFlags & flag) != flag) {
            cachedFlags |= flag;
            NetworkConfig.getInstance().setInt("camera_edit_tip_n", cachedFlags);
        }
    }

}
