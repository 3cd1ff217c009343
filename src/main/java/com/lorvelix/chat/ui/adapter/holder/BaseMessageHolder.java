/*
 * Base for chat row holders: subclasses supply bind and reuse these helpers to color a view by a
 * message's direction and send state, to resolve a display name from the user or group caches, and
 * to show the delete menu. showDeleteMenu fills a list dialog from the msg_del_menus_arr string
 * array, titles it with that name and routes choices to MessageMenuClickListener; the dialog field
 * keeps only the latest dialog.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.view.DialogUtils;

import java.util.Arrays;

public abstract class BaseMessageHolder extends RecyclerView.ViewHolder implements MessageBinder {

    Dialog dialog;

    public BaseMessageHolder(View itemView) {
        super(itemView);
    }

    /**
     * Checks stat 2 with direct 0 before plain direct 0, because those messages would otherwise
     * match the yellow branch; any direct other than 0 gets the third color.
     */
    public void setMessageBackground(QdBaseMsg msg, View view) {
        // stat 2 = send failed, direct 0 = sent by me
        if (msg.stat == 2 && msg.direct == 0) {
            view.setBackgroundResource(R.color.color_9e9e9e);
        } else if (msg.direct == 0) {
            view.setBackgroundResource(R.color.color_yellow);
        } else {
            view.setBackgroundResource(R.color.color_ff9394);
        }
    }

    /**
     * Single chats use the cached user name for the message jid, empty on a cache miss; groups use
     * the group's name rather than the sender's, falling back to "群聊" when the group is unknown or
     * unnamed; any other message subclass gives an empty string.
     */
    protected String getSenderName(QdBaseMsg msg) {
        String nickname = "";
        if (msg instanceof QdOneMsg) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(msg.jid);
            if (userInfo == null) {
                nickname = "";
            } else {
                nickname = userInfo.name;
            }
        } else if (msg instanceof QdGroupMsg) {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(((QdGroupMsg) msg).gid, true);
            if (groupInfo != null)
                nickname = groupInfo.name;
            if (TextUtils.isEmpty(nickname))
                nickname = "群聊";
        }
        return nickname;
    }

    public void showDeleteMenu(QdBaseMsg msg, Context context, BaseMessageAdapter adapter) {
        String nickname = getSenderName(msg);
        dialog = DialogUtils.generateListDialog(context
                , Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr))
                , nickname, new MessageMenuClickListener(this, adapter, msg));
        dialog.show();
    }


}
