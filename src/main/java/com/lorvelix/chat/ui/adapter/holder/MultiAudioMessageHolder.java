/*
 * Binds a group of audio messages as one row: the first item decides the side color and
 * background, then the whole list and the adapter go to the MultiAudioMessageView.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.MultiAudioMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;

import java.util.List;

@ViewHolder(type = 14)
public class MultiAudioMessageHolder extends BaseMessageHolder {

    private MultiAudioMessageView audioView;
    private Context context;

    public MultiAudioMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        audioView = (MultiAudioMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        List<IItemData> msgList = group.getItems();
        // A null or empty list skips everything, leaving the view as it was last bound.
        if (msgList != null && msgList.size() > 0) {
            if (msgList.get(0) instanceof QdBaseMsg) {
                // Direct 0 selects one color resource and every other value selects the other;
                // setMessageBackground then runs on the same view afterwards.
                QdBaseMsg msg = (QdBaseMsg) msgList.get(0);
                //如果是发送的消息
                if (msg.direct == 0) {
                    audioView.getLeftLineVerticalView().setBackgroundResource(R.color.color_ff0c50);
                } else {
                    audioView.getLeftLineVerticalView().setBackgroundResource(R.color.color_28b9c6);
                }

                setMessageBackground(msg, audioView.getLeftLineVerticalView());
            }
            // Runs even when the first item is not a QdBaseMsg, in which case the colors are left
            // untouched.
            audioView.setData(msgList);
            audioView.setMsgAdapter(adapter);
        }
    }
}
