/*
 * List item marker whose getDataType always reports 1 and which holds no data.
 */
package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;

public class LoadingMsg implements IItemData {

    @Override
    public int getDataType() {
        return 1;
    }
}
