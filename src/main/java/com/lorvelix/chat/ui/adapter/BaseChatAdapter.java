package com.lorvelix.chat.ui.adapter;

import android.content.Context;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.message.extra.ChatMessageExtra;

import com.lorvelix.protocol.base.MsgType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter of a chat screen: besides the rows it deletes messages and hands the image pager and the
 * story pager the pages of the whole conversation.
 */
public abstract class BaseChatAdapter extends BaseMessageAdapter {

    /**
     * The rows, under the names the two chat adapters use.
     */
    protected final List<MessageGroup> data = groups, mAdapterData = groups;

    /**
     * Index of the tapped message in the last getFinalPages result.
     */
    public int position;
    /**
     * Index of the tapped story in the last getStoryInfos result, set by onStoryClick.
     */
    public int storyPosition;

    public BaseChatAdapter(Context context) {
        super(context);
    }

    /**
     * Row of the message with this rowid, or with this uuid when msgId is -1; -1 when none holds it.
     */
    public abstract int findItemPosition(long msgId, String uuid);

    /**
     * Removes the message from its table and from its row; an emptied row goes too.
     */
    public void deleteMessage(long rowId) {
        int pos = findItemPosition(rowId, null);
        if (pos < 0) {
            return;
        }
        List<IItemData> items = data.get(pos).getItems();
        Iterator<IItemData> it = items.iterator();
        while (it.hasNext()) {
            IItemData item = it.next();
            if (item instanceof QdBaseMsg && ((QdBaseMsg) item).rowid == rowId) {
                if (item instanceof QdGroupMsg) {
                    QdGroupMsgDAO.deleteMsgByRid(rowId);
                } else {
                    QdOneMsgDAO.deleteMsgByRid(rowId);
                }
                it.remove();
            }
        }
        if (items.isEmpty()) {
            data.remove(pos);
        }
        notifyDataSetChanged();
    }

    private List<QdBaseMsg> messagesOf(int... msgtypes) {
        List<QdBaseMsg> list = new ArrayList<>();
        for (MessageGroup group : data) {
            if (group.getItems() == null) continue;
            for (IItemData item : group.getItems()) {
                if (!(item instanceof QdBaseMsg)) continue;
                for (int type : msgtypes) {
                    if (((QdBaseMsg) item).msgtype == type) {
                        list.add((QdBaseMsg) item);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Pages of every picture and GIF of the conversation in list order; position is set to the
     * page of msg.
     */
    public ArrayList<FinalPage> getFinalPages(QdBaseMsg msg) {
        ArrayList<FinalPage> pages = new ArrayList<>();
        position = 0;
        for (QdBaseMsg m : messagesOf(MsgType.MSG_P2P_IMAGE, MsgType.MSG_GROUP_IMAGE, MsgType.MSG_P2P_UGC, MsgType.MSG_P2P_GIF, MsgType.MSG_GROUP_GIF)) {
            if (m.rowid == msg.rowid) {
                position = pages.size();
            }
            FinalPage page = new FinalPage();
            boolean gif = m.msgtype == 1001318 || m.msgtype == 200141019;
            ChatMessageExtra extra = new ChatMessageExtra(m.reserve);
            if (gif) {
                page.setMode(2);
                page.setJsonStr(m.content);
            } else {
                PathContent content = PathContent.parse(m.content);
                page.setUrl(content.url);
                page.setThumbUrl(content.path);
                page.setJsonStr1(content.localPath);
                if (content.comment != null) {
                    page.setJsonStr(content.comment.toString());
                    page.setIsComment(1);
                }
            }
            page.setReadDestory(MailMessageFactory.isReadDestroy(m) ? 1 : 0);
            page.setIsThum(extra.thumbMessage ? 1 : 0);
            page.setIsPrivate(extra.urlPrivacy ? 1 : 0);
            page.setIsMySelf(m.direct != 0 ? 1 : 0);
            page.setMsgRid(m.rowid);
            if (m instanceof QdGroupMsg) {
                page.setMailType(1);
                page.setJid(String.valueOf(((QdGroupMsg) m).gid));
                page.setGid(String.valueOf(((QdGroupMsg) m).gid));
            } else {
                page.setMailType(0);
                page.setJid(m.jid);
            }
            pages.add(page);
        }
        return pages;
    }

    /**
     * The stories shared in this conversation, in list order.
     */
    public ArrayList<StoryInfo> getStoryInfos(QdBaseMsg msg) {
        ArrayList<StoryInfo> stories = new ArrayList<>();
        for (QdBaseMsg m : messagesOf(MsgType.MSG_P2P_STORY, MsgType.MSG_GROUP_STORY)) {
            StoryContent content = StoryContent.parse(m.content);
            StoryInfo info = new StoryInfo();
            info.storyId = content.storyId;
            info.res = content.url;
            info.thumbnail = content.thumb;
            info.type = "2".equals(content.type) ? 1 : 0;
            info.extType = "3".equals(content.type) ? "gif" : null;
            info.ctime = content.time;
            info.jid = content.jid;
            info.localResPath = content.localRes;
            info.localThumbPath = content.localThumb;
            info.userInfo = new ComponentUserInfo();
            info.userInfo.jid = content.jid;
            info.userInfo.name = content.nickname;
            info.userInfo.gender = content.gender;
            info.userInfo.avatar = content.avatar;
            stories.add(info);
        }
        return stories;
    }

    public void onStoryClick(QdBaseMsg msg) {
        storyPosition = 0;
        List<QdBaseMsg> stories = messagesOf(MsgType.MSG_P2P_STORY, MsgType.MSG_GROUP_STORY);
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i).rowid == msg.rowid) {
                storyPosition = i;
            }
        }
    }
}
