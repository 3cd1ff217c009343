/*
 * Renders system notices (view type 5) as one line of text in the content view. bind stores each
 * non-null message in the msg field and draws it through refreshMessageView, which is public and
 * can be called again to rebuild the text from the stored message with current cache data. Status
 * messages (type 1001323) and plain-text notices (100122004) are handled first; group messages
 * then go through a group lookup and one branch per group event type, building Chinese sentences
 * from JSON content and cached member names.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SystemMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@ViewHolder(type = 5)
public class SystemMessageViewHolder extends BaseMessageHolder {
    private static final String TAG = SystemMessageViewHolder.class.getSimpleName();

    private SystemMessageView messageView;
    private Context context;

    public SystemMessageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.messageView = (SystemMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        for (IItemData data : group.getItems()) {
            if (data == null) {
                continue;
            }
            QdBaseMsg msg = (QdBaseMsg) data;
            setMessage(msg);
        }
    }

    /**
     * Shared between setMessage and refreshMessageView; refreshMessageView dereferences it at
     * once, so it must not run before a bind has set it.
     */
    private QdBaseMsg msg;

    private void setMessage(QdBaseMsg msg) {
        this.msg = msg;
        refreshMessageView();
    }

    /**
     * A msgtype with no branch below leaves whatever text the content view last showed.
     */
    public void refreshMessageView() {
        String jid;
        if (this.msg.msgtype == 1001323) {
            if (this.msg.direct != 0) {// 对方发来的消息
                UserInfo from = UserInfoCache.getInstance().getUserInfoWithDb(this.msg.jid, true);
                // When the sender is not found the raw jid is used, giving text of the form jid +
                // ":" + the status field.
                String fromName = from != null ? from.name : this.msg.jid;
                JSONObject content = JsonUtils.parseObject(this.msg.content);
                // Unparsable content leaves the text untouched rather than showing a bare prefix.
                if (content != null) {
                    messageView.getContentView().setText(fromName + ":" + content.optString("status"));
                }
            } else {
                JSONObject content = JsonUtils.parseObject(this.msg.content);
                if (content != null) {
                    UserInfo info = UserSession.getCurrentUserInfo();
                    // For the current user's own status the profile name is used when present and
                    // non-empty, otherwise a fixed first-person prefix.
                    if (info != null && !TextUtils.isEmpty(info.name)) {
                        messageView.getContentView().setText(info.name + ":" + content.optString("status"));
                    } else {
                        messageView.getContentView().setText("我:" + content.optString("status"));
                    }
                }

            }
        } else if (this.msg.msgtype == 100122004) {
            JSONObject content = JsonUtils.parseObject(this.msg.content);
            if (content != null) {
                messageView.getContentView().setText(content.optString("text"));
            }
        }

        // Status messages and non-group messages stop here; every other group message continues,
        // including a 100122004 notice already rendered above, which matches none of the later
        // types.
        if (this.msg.msgtype == 1001323 || !(this.msg instanceof QdGroupMsg)) {
            return;
        }
        // A null jid makes the "you" check in the 20006 branch never match, so the current user is
        // then listed by nickname like any other member.
        if (UserSession.getCurrentUser() != null) {
            jid = UserSession.getCurrentUser().jid;
        } else {
            jid = null;
        }
        QdGroupMsg msg = (QdGroupMsg) this.msg;
        GroupInfo groupinfo = GroupInfoCache.getInstance().getGroupInfo(msg.gid, true);
        if (groupinfo != null) {
            LogUtils.log(TAG, "refreshMessageView >>> group >>> " + groupinfo.toString());
        } else {
            // Without cached group info no group text is built, and the content view keeps its
            // previous text.
            return;
        }
        if (this.msg.msgtype == 20006) {
            JSONObject content = JsonUtils.parseObject(this.msg.content);
            JSONObject inviter = content.optJSONObject("inviter");
            JSONArray mems = content.optJSONArray("members");
            StringBuilder sb = new StringBuilder();
            // Each invited member becomes the localized "you" string if it is the current user, is
            // skipped if it is the inviter, and otherwise becomes its display nick; every added
            // name is followed by the 、 separator.
            for (int i = 0; i < mems.length(); i++) {
                JSONObject mem = mems.optJSONObject(i);
                if (mem.optString("jid").equals(jid)) {
                    sb.append(context.getResources().getString(R.string.you)).append("、");
                } else if (!inviter.optString("jid").equals(mem.optString("jid"))) {
                    String nickname = Defaults.stringOrDefault(GroupInfo.getDisplayNick(mem.optString("jid"), mems));
                    sb.append(nickname).append("、");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing separator; e.g. members me, B and the inviter X yield
                // "<you>、B、" trimmed to "<you>、B", then X's in-group name is appended with the
                // invited phrase.
                sb.delete(sb.length() - 1, sb.length());
            }
            sb.append("被").append(MailMessageFactory.getMemberNameInGroup(context, inviter, msg.gid)).append("拉入群聊");
            messageView.getContentView().setText(sb.toString());
        } else if (this.msg.msgtype == 20007 || this.msg.msgtype == 20008 ||
                this.msg.msgtype == 10010) {
            // Types 20007, 20008 and 10010 take their whole text from MailMessageFactory.
            String msgContent = MailMessageFactory.getGroupMsgText(context, msg);
            messageView.getContentView().setText(msgContent);
        } else if (this.msg.msgtype == 20010) {
            // Nicknames here are resolved against the group's stored member_list, not against a
            // list carried in the message.
            JSONArray mems = JsonUtils.parseArray(groupinfo.member_list);
            JSONObject json = JsonUtils.parseObject(this.msg.content);
            String group_nickname_new = json.optString("group_nickname_new");
            String userNickname = Defaults.stringOrDefault(GroupInfo.getDisplayNick(json.optString("jid"), mems));
            StringBuilder sb = new StringBuilder();
            sb.append(userNickname).append("将群昵称改为:").append(group_nickname_new);
            messageView.getContentView().setText(sb.toString());
        } else if (this.msg.msgtype == 20009) {//群内修改群名称
            LogUtils.log(TAG, "mems >>> " + groupinfo.member_list);
            JSONArray mems = JsonUtils.parseArray(groupinfo.member_list);
            if (mems != null) {
                LogUtils.log(TAG, "mems >>> " + mems.toString());
            }
            JSONObject json = JsonUtils.parseObject(this.msg.content);
            LogUtils.log(TAG, "json >>> " + json.toString());
            String userNickname = Defaults.stringOrDefault(GroupInfo.getDisplayNick(json.optString("jid"), mems));
            String groupName = json.optString("group_name");
            StringBuilder sb = new StringBuilder();
            sb.append(userNickname).append("将群名称改为:").append(groupName);
            messageView.getContentView().setText(sb.toString());
        } else if (this.msg.msgtype == 20012) {//qrcode加入群聊
            JSONObject json = JsonUtils.parseObject(this.msg.content);
            String nick = MailMessageFactory.getNickInGroup(context, json.optString("jid"), msg.gid, false);
            messageView.getContentView().setText(nick + "通过扫描二维码加入群聊");
        } else if (this.msg.msgtype == 1100001 ){
            // Content here is a JSON array of jids for users whose privacy settings kept them out
            // of the group chat.
            JSONArray response = JsonUtils.parseArray(this.msg.content);
            if (response!=null) {
                StringBuilder notice = new StringBuilder();
                notice.append("由于隐私设置，");
                for (int i = 0; i < response.length(); i++) {
                    String jid_tmp = response.optString(i);
                    UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jid_tmp, true);
                    if (userInfo != null) {
                        notice.append(userInfo.name);
                    } else {
                        notice.append(jid_tmp);
                    }
                    // The separator goes only between names: ["a","b"] with a cached as Ann gives
                    // the prefix, then "Ann、b", then the suffix; an empty array leaves prefix and
                    // suffix back to back.
                    if (i != response.length() - 1) {
                        notice.append("、");
                    }
                }
                notice.append("将不会");
                notice.append("被拉入群聊");
                messageView.getContentView().setText(notice.toString());
            }
        }
    }
}
