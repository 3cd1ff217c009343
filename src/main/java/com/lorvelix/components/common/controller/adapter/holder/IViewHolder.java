/*
 * Item holder contract: initConvertView creates an item's view from parent, adapter, inflater and
 * model, and handleData fills it with a model for a list position.
 */
package com.lorvelix.components.common.controller.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.mail.BaseMessageViewHolder;

public interface IViewHolder<Message extends IItemData>{
    View initConvertView(ViewGroup parent, BaseMessageViewHolder adapter, LayoutInflater inflater, Message model);
    void handleData(Message model, int position);
}
