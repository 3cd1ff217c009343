package com.lorvelix.components.common.controller;

import com.statusbar.tint.BaseMessageViewHolder;

/**
 * Supplies the BaseMessageViewHolder that an input controller is configured from.
 */
public interface TinManagerProvider {
    BaseMessageViewHolder getTinManager();
}
