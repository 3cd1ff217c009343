/*
 * One adapter row group: an int group type plus the items shown for it.
 */
package com.lorvelix.chat.support;

import com.lorvelix.components.common.controller.adapter.IItemData;

import java.util.List;

public interface MessageGroup {

    public int getGroupType();

    public List<IItemData> getItems();
}
