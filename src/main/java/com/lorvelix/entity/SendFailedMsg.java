/*
 * List item with no fields; getDataType always returns 0.
 */
package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;

public class SendFailedMsg implements IItemData {
    @Override
    public int getDataType() {
        return 0;
    }
}
