/*
 * Sends a list of image paths to the page's jid as separate image messages. One random 8-digit
 * group id ties the batch together: it goes into each message's extra and group_id. Every created
 * message is saved, delivered and posted to the main thread for display.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.RandomUtil;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

class GroupSendTask extends ThreadPoolJob {

    final GroupMultiSendHandler handler;
    final List recipients;

    GroupSendTask(GroupMultiSendHandler handler, List recipients) {
        this.handler = handler;
        this.recipients = recipients;
    }

    @Override
    protected void run() {
        // Drawn once before the loop so that all messages of this batch carry the same id.
        String groupId = RandomUtil.randomDigits(8);
        for (int i = 0; i < recipients.size(); i++) {
            String[] statsUsers = {handler.jid, UserSession.getCurrentUser().jid};

            String path = FileUtils.getUserDir(UserSession.getCurrentUser().jid);
            String thumb = ImageUtils.compressImage((String) recipients.get(i));
            // A path that cannot be compressed ends the whole loop, so the images after it are not
            // sent.
            if (thumb == null)
                break;
            // Computed per image from the recipient's jid and passed as the first flag of the
            // extra.
            boolean isServerMsg=MailMessageFactory.isUserBlocked(handler.jid);
            PathContent content = new PathContent(thumb, (String) recipients.get(i), path, null);
            MessageExtra extra = new ChatMessageExtra(isServerMsg,true,false,groupId);//有分组

            String audioContent = content.toContent();
            LogUtils.log(TAG, "content >>> " + audioContent);
            String reserve = extra.toJson();
            LogUtils.log(TAG, "reserve >>> " + reserve);
            QdOneMsg oneMsg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_IMAGE, audioContent, reserve, handler.jid);
            if (oneMsg != null) {
                oneMsg.group_id=groupId;//设置groupId
                // Stored first so the message and its mailbox entry exist before the two delivery
                // calls; the image delivery gets both the recipient's and the current user's jid.
                MessageManager.getInstance().saveMsgAndMailBox(oneMsg, oneMsg.content);
                MessageManager.getInstance().deliverImgMsg(oneMsg, statsUsers);
                MessageManager.getInstance().deliverMsg(oneMsg);
                ThreadUtils.postOnMain(new GroupMsgShowRunnable(this, oneMsg));
            }
        }
    }
}
