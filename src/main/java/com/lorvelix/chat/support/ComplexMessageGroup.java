/*
 * A MessageGroup whose public fields the getters return directly, so adding to getItems() grows
 * this group, as the merge loops rely on.
 */
package com.lorvelix.chat.support;

import com.lorvelix.components.common.controller.adapter.IItemData;

import java.util.List;

public class ComplexMessageGroup implements MessageGroup{

    public int groupType;
    public List<IItemData> items;

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public List<IItemData> getItems() {
        return items;
    }


}
