/*
 * List item carrying an int direct and a QdBaseMsg in afterMsg; getDataType always returns 0.
 */
package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;

public class SenderNicknameMsg implements IItemData {
    public int direct;
    public QdBaseMsg afterMsg;

    @Override
    public int getDataType() {
        return 0;
    }
}
