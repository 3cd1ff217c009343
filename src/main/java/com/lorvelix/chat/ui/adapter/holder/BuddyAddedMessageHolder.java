/*
 * Renders a friend-added notice row. bind walks the group's messages and bindMessage fills the
 * shared BuddyOperMessageView, so the last non-null item decides what shows. When direct is 0, the
 * text names the other user from the cache. Otherwise the JSON content supplies the nickname and
 * an action button appears, whose click goes to BuddyManager with a FriendAddCallback. That
 * callback later reads this holder's adapter and msg fields to delete the row.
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
import com.lorvelix.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ViewHolder(type = 15)
public class BuddyAddedMessageHolder extends BaseMessageHolder {

    private BuddyOperMessageView messageView;
    private Context context;
    /**
     * Package-visible so FriendAddCallback can reach the adapter and message through the
     * listener's outer reference; both are overwritten on every bind.
     */
    BaseMessageAdapter adapter;
    QdBaseMsg msg;

    public BuddyAddedMessageHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        messageView = (BuddyOperMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        this.adapter = adapter;
        for (final IItemData iitem : group.getItems()) {
            if (iitem == null) {
                LogUtils.log("Group", "msg is null");
                continue;
            }
            bindMessage((QdBaseMsg) iitem);
        }
    }

    private void bindMessage(QdBaseMsg msg) {
        this.msg = msg;
        TextView messageContentView = messageView.getMessageContentView();
        TextView buddyOperView = messageView.getBuddyOperView();
        // Hidden first, so sent notices and content that fails to parse show no button even if the
        // view showed one before.
        buddyOperView.setVisibility(View.GONE);

        //显示消息内容
        if (msg.direct == 0) {
            String content;
            UserInfo temp = UserInfoCache.getInstance().getUserInfoWithDb(msg.jid, true);
            // With no cached user, the raw jid fills the asterisk instead; e.g. jid u42 gives the
            // template with u42 in its place.
            if (temp != null) {
                content = "我把*加为好友了".replace("*", temp.name);
            } else {
                content = "我把*加为好友了".replace("*", msg.jid);
            }
            messageContentView.setText(EmoticonManager.getInstance(context).addScaledEmoticonSpans(content, messageContentView.getTextSize()));
        } else {
            //解析content 获取对方名字及瓶子相关信息
            try {
                JSONObject jsonObject = new JSONObject(msg.content);
                String name = jsonObject.optString("nickname");
                // optString and optInt give an empty name and 0 when keys are missing, and only
                // scenario 5 adds the suffix; e.g. nickname Amy with scenario 5 yields Amy, the
                // fixed sentence, then the suffix.
                int type = jsonObject.optInt("scenario");
                StringBuilder tipText = new StringBuilder();
                tipText.append(name).append("刚刚把你加为好友了");
                if (type == 5) {
                    tipText.append("--漂流瓶");
                }
                messageContentView.setText(tipText.toString());
                buddyOperView.setVisibility(View.VISIBLE);
                UserInfo temp = UserInfoCache.getInstance().getUserInfoWithDb(msg.jid, true);
                buddyOperView.setOnClickListener(new FriendAddClickListener(temp));
            } catch (JSONException e) {
                // On bad JSON the stack trace is printed, the content text keeps whatever the view
                // last showed, and the button stays hidden.
                e.printStackTrace();
            }

        }
    }

        class FriendAddClickListener implements View.OnClickListener {
            private final String tag = FriendAddClickListener.class.getSimpleName();
            // 供回调访问外部 holder
            final BuddyAddedMessageHolder outer = BuddyAddedMessageHolder.this;
            private UserInfo userInfo;
            public FriendAddClickListener(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    BuddyManager.getInstance().fetchLegacyDetail(userInfo.jid, userInfo.name, userInfo.avatar, null, 0, new FriendAddCallback(this));
                }
            }
        }
 }
