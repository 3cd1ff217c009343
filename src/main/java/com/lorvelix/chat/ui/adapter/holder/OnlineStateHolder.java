/*
 * Holder for view type 18 that shows a typing indicator by tinting the row's left line and
 * starting the inputting frame animation on the message icon. The constructor requires the item
 * view to be an OnlineMessageView, and bind stores the adapter before drawing.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.OnlineMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.entity.OnlineStateMsg;
import com.lorvelix.ui.view.QDAnimUtils;

@ViewHolder(type = 18)
public class OnlineStateHolder extends BaseMessageHolder {

    private OnlineMessageView onlineView;
    private Context context;
    private BaseMessageAdapter adapter;

    public OnlineStateHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        onlineView = (OnlineMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup data, int position, BaseMessageAdapter adapter) {
        this.adapter = adapter;
        // Every item must be an OnlineStateMsg or the cast throws; each item reapplies the same
        // tint and animation, so several items give the same result as one.
        for (IItemData msg : data.getItems()) {
            showInputting((OnlineStateMsg) msg);
        }
    }

    private void showInputting(OnlineStateMsg msg) {

        onlineView.leftLineVerticalView.setBackgroundResource(
                R.color.color_28b9c6);
        QDAnimUtils.doFrameAnim(onlineView.messageIconView, R.drawable.inputting_anim);

    }

}
