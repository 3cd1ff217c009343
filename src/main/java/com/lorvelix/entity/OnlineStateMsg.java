/*
 * List item carrying a jid and a state; getDataType always reports 3.
 */
package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;

public class OnlineStateMsg implements IItemData  {
	
	public String jid;
	public int state;
	@Override
	public int getDataType() {
		return 3;
	}

}
