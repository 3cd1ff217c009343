/*
 * Holds system message rows: bind walks the group, logs and skips null items, and casts the rest
 * to QdBaseMsg for bindMessage. bindMessage leaves the view untouched, so the row shows only what
 * SystemMessageView draws by itself.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SystemMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.utils.LogUtils;

@ViewHolder(type = 16)
public class SystemMessageHolder extends BaseMessageHolder {

    private SystemMessageView systemView;
    private Context context;

    public SystemMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        systemView = (SystemMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        // A null list from getItems would throw here, since the enhanced for loop dereferences it.
        for (final IItemData iitem : group.getItems()) {
            if (iitem == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindMessage((QdBaseMsg) iitem);
        }
    }

    private void bindMessage(QdBaseMsg msg) {
        // 系统消息不显示内容
    }

}
