/*
 * Shows the nickname line above a message group, view type 3. bind records the adapter and
 * position and passes each item, cast to SenderNicknameMsg, to bindNickname, which picks the top
 * padding from the previous group's type and then calls refreshNickname. refreshNickname reads the
 * stored message and context: own messages (direct 0) show "我" in one color, others show a name in
 * another color, looked up by the chat's current user id in a single chat or by group id and jid
 * of the message's afterMsg in a group chat. refreshNickname is public but needs bind to have run
 * first so message is set.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.ChatMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SenderNicknameMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.SenderNicknameMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.LogUtils;

/**
 * 昵称View Holder
 */
@ViewHolder(type = 3)
public class SenderNicknameHolder extends BaseMessageHolder {

    private static final String TAG= SenderNicknameHolder.class.getSimpleName();
    private SenderNicknameMessageView nicknameView;
    private Context context;
    private BaseMessageAdapter adapter;
    private int position;
    private SenderNicknameMsg message;
    private UserInfo userInfo;

    public SenderNicknameHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nicknameView = (SenderNicknameMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup data, int position, BaseMessageAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        for (IItemData msg : data.getItems()) {
            bindNickname((SenderNicknameMsg) msg);
        }
    }

    private void bindNickname(SenderNicknameMsg msg) {
        this.message = msg;
        // 前一项的类型为0时使用时间提示的上边距
        try {
            // Position 0 has no group above it, so it always gets the default padding.
            if (position >= 1) {
                MessageGroup preMsg = adapter.getGroup(position - 1);
                if (preMsg.getGroupType() == 0)
                    nicknameView.setPaddingTimeTipsTop();
                else {
                    nicknameView.setDefaultPaddingTop();
                }
            } else {
                nicknameView.setDefaultPaddingTop();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            nicknameView.setDefaultPaddingTop();
        }
        refreshNickname();
    }

    public void refreshNickname() {
        if (message.direct == 0) {
            nicknameView.getSenderNicknameView().setTextColor(context.getResources().getColor(R.color.color_ffd200));
            nicknameView.getSenderNicknameView().setText("我");
        } else {
            // The name starts empty, so an unmatched activity, an adapter other than
            // ChatMessageAdapter, a cache miss or a group message without a QdGroupMsg afterMsg
            // all show a blank name.
            String nickname = "";
            if (context instanceof SingleMessageActivity) {
                if (adapter instanceof ChatMessageAdapter) {
                    String jidPrefix = ((ChatMessageAdapter) adapter).getCurrentUserId();
                    userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jidPrefix, true);
                    if (userInfo != null) {
                        nickname = userInfo.name;
                        LogUtils.log(TAG, "nickname >>> " + nickname);
                    } else
                        nickname = "";
                }
            } else if (context instanceof GroupMessageActivity) {
                if (message.afterMsg != null && message.afterMsg instanceof QdGroupMsg) {
                    QdGroupMsg beforeMsg = (QdGroupMsg) message.afterMsg;
                    nickname = GroupInfo.queryNick(beforeMsg.gid, beforeMsg.jid);
                }
            }
            nicknameView.getSenderNicknameView().setTextColor(context.getResources().getColor(R.color.color_fc5455));
            nicknameView.getSenderNicknameView().setText(nickname);
        }
    }
}
