package com.lorvelix.components.common.controller;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Supplies the status-bar tint manager that an input controller is configured from.
 */
public interface TinManagerProvider {
    SystemBarTintManager getTinManager();
}
