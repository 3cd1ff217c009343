/*
 * Draws buddy-operation notices: bind passes each non-null message of the group to bindMessage, so
 * the last one wins. bindMessage picks the text by msgtype, and for msgtype 20 by the type field
 * of the parsed JSON content. Types 1 to 3 show a button whose single shared
 * BuddyOperClickListener hands the cached user's jid, name and avatar to BuddyManager with a
 * BuddyOperCallback.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.BuddyOperMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

@ViewHolder(type = 6)
public class BuddyOperMessageHolder extends BaseMessageHolder {

    private BuddyOperMessageView messageView;
    private BuddyOperClickListener clickListener;
    private Context context;

    public BuddyOperMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        messageView = (BuddyOperMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        for (final IItemData iitem : group.getItems()) {
            if (iitem == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindMessage((QdBaseMsg) iitem);
        }
    }

    private void bindMessage(QdBaseMsg msg) {
        TextView messageContentView = messageView.getMessageContentView();
        TextView buddyOperView = messageView.getBuddyOperView();
        // Looked up before branching, so the listener's user is refreshed on every bind even when
        // the button ends up hidden.
        UserInfo temp = UserInfoCache.getInstance().getUserInfoWithDb(msg.jid, true);
        // The listener is built only on the first bind. Later binds of this holder give it the
        // UserInfo looked up for the message being shown.
        if (clickListener == null) {
            clickListener = new BuddyOperClickListener(temp);
        } else {
            clickListener.userInfo = temp;
        }
        // Shows the plain content with emoticon codes turned into spans and no button; any msgtype
        // other than this and 20 leaves both views as the previous bind left them.
        if (msg.msgtype == 10008) {
            messageContentView.setText(EmoticonManager.getInstance(context).addEmoticonSpans(msg.content));
            buddyOperView.setVisibility(View.GONE);
        } else if (msg.msgtype == 20) {
            JSONObject content = JsonUtils.parseObject(msg.content);
            // A null parse result skips all updates, keeping the earlier text and button state.
            if (content != null) {
                // 按 type 显示好友操作提示
                int type = content.optInt("type");
                // Types 1, 2 and 3 differ only in their text, and each shows the button wired to
                // the shared listener; a type outside 1 to 5, including the 0 optInt gives for a
                // missing key, changes nothing.
                if (type == 1) {
                    StringBuilder tipText = new StringBuilder();
                    // Missing keys read as empty strings; e.g. nickname Amy and name Wu give Amy
                    // (Wu) followed by the fixed suffix.
                    tipText.append(content.optString("nickname")).append(" (").append(content.optString("name")).append(")").append("来闪拍校园啦");
                    messageContentView.setText(tipText.toString());
                    buddyOperView.setVisibility(View.VISIBLE);
                    buddyOperView.setOnClickListener(clickListener);
                } else if (type == 2) {
                    StringBuilder tipText = new StringBuilder();
                    tipText.append(content.optString("nickname")).append(" ").append("应邀来闪拍校园啦");
                    messageContentView.setText(tipText.toString());
                    buddyOperView.setVisibility(View.VISIBLE);
                    buddyOperView.setOnClickListener(clickListener);
                } else if (type == 3) {
                    StringBuilder tipText = new StringBuilder();
                    tipText.append(content.optString("nickname")).append(" ").append("快加我吧");
                    messageContentView.setText(tipText.toString());
                    buddyOperView.setVisibility(View.VISIBLE);
                    buddyOperView.setOnClickListener(clickListener);
                } else if (type == 4) {
                    // Fixed text whose emoticon code is drawn at the view's text size; the button
                    // is hidden.
                    messageContentView.setText(EmoticonManager.getInstance(context).addScaledEmoticonSpans("我应邀来闪拍校园啦，我们已互加好友了/EM011", messageContentView.getTextSize()));
                    buddyOperView.setVisibility(View.GONE);
                } else if (type == 5) {
                    messageContentView.setText(EmoticonManager.getInstance(context).addScaledEmoticonSpans("我们已互加好友了/EM011", messageContentView.getTextSize()));
                    buddyOperView.setVisibility(View.GONE);
                }
            }
        }
    }

    class BuddyOperClickListener implements View.OnClickListener {

        private UserInfo userInfo;

        public BuddyOperClickListener(UserInfo userInfo) {
            this.userInfo = userInfo;

        }

        @Override
        public void onClick(View v) {
            // If the cache had no user at the last bind, the click does nothing.
            if (userInfo != null) {
                BuddyManager.getInstance().fetchLegacyDetail(userInfo.jid, userInfo.name, userInfo.avatar, null, 0, new BuddyOperCallback(this));
            }
        }
    }
}
