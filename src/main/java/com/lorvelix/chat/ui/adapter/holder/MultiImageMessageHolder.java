/*
 * Binds a group of images as one row: the first item sets the background of the side line, and the
 * whole list plus the adapter go to the MultiImageMessageView.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.MultiImageMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;

import java.util.List;

@ViewHolder(type = 13)
public class MultiImageMessageHolder extends BaseMessageHolder {

    private MultiImageMessageView imageView;

    public MultiImageMessageHolder(View itemView) {
        super(itemView);
        imageView = (MultiImageMessageView) itemView;
    }


    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        List<IItemData> msgList = group.getItems();
        // A null or empty list changes nothing, and a first item that is not a QdBaseMsg skips
        // only the background step.
        if (msgList != null && msgList.size() > 0) {
            if (msgList.get(0) instanceof QdBaseMsg) {
                QdBaseMsg msg = (QdBaseMsg) msgList.get(0);
                setMessageBackground(msg, imageView.getLeftLineVerticalView());
            }
            imageView.setData(msgList);
            imageView.setMsgAdapter(adapter);
        }
    }
}
