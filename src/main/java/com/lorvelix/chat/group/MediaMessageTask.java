package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.chat.listener.GroupMsgFailedListener;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.VideoUtils;

public class MediaMessageTask extends GroupPageBase {

    private GroupMsgFailedListener callback;

    public MediaMessageTask(GroupMsgFailedListener callback, Intent pageData) {
        super(pageData);
        this.callback = callback;
    }

    /**
     * Needs a data_path and a positive limt_time. Without either, nothing is sent, images
     * included.
     */
    public void sendMedia(Intent receivedIntent) {
        String path = receivedIntent.getStringExtra("data_path");
        if (path == null)
            return;

        // A missing data_type defaults to 0, which takes the image branch. Types other than 0 and
        // 1 send nothing.
        byte type = receivedIntent.getByteExtra("data_type", (byte) 0);
        int duration = receivedIntent.getIntExtra("limt_time", -1);
        if (duration <= 0)
            return;

        String appid = FileUtils.getSavePath(UserSession.getCurrentUser().jid);
        QdGroupMsg message;
        // type 1: video, a thumbnail is taken from the file
        if (type == 1) {
            String thumbPath = VideoUtils.getVideoThumbnail(path);
            message = GroupEngine.getInstance().createUgcMsgByType(type, appid, path, thumbPath,
                    groupId, false, duration, false);
            if (message != null) {
                // Video delivery runs first, then the general deliver.
                GroupEngine.getInstance().deliverVideo(message);
                GroupEngine.getInstance().deliver(message);

                // The type is merged with the subtype from reserve before the listener sees the
                // message.
                message.msgtype = MailMessageFactory.concatInts(message.msgtype, MailMessageFactory.getMessageSubtype(message.reserve));
                callback.onGroupMsgFailed(message);

            }
        // type 0: image, the file serves as its own thumbnail
        } else if (type == 0) {
            message = GroupEngine.getInstance().createUgcMsgByType(type, appid, path, path,
                    groupId, false, duration, false);
            if (message != null) {
                // Image delivery runs first, then the general deliver.
                GroupEngine.getInstance().deliverImage(message);
                GroupEngine.getInstance().deliver(message);

                message.msgtype = MailMessageFactory.concatInts(message.msgtype, MailMessageFactory.getMessageSubtype(message.reserve));
                callback.onGroupMsgFailed(message);
            }
        }
    }
}
