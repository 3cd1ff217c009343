package com.lorvelix.chat.group;

import android.content.Intent;
import android.os.Parcelable;

import com.lorvelix.chat.listener.OneMsgFailedListener;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.VideoUtils;

/**
 * Sends what the camera or the editor returned (data_path, data_type 0 picture or 1 video,
 * limt_time seconds to keep) as a burn-after-reading message to jid.
 */
public class ChatFileSender extends UserPageBase {

    private OneMsgFailedListener callback;

    public ChatFileSender(OneMsgFailedListener callback, Intent intent) {
        super(intent);
        this.callback = callback;
    }

    /**
     * Sends the result intent that the launching intent carries under key, if any.
     */
    public void sendFromExtra(String key) {
        if (intent != null) {
            Parcelable data = intent.getParcelableExtra(key);
            if (data instanceof Intent) {
                intent.removeExtra(key);
                sendFromIntent((Intent) data);
            }
        }
    }

    /**
     * Needs a data_path and a positive limt_time; other types than 0 and 1 send nothing.
     */
    public void sendFromIntent(Intent data) {
        String path = data.getStringExtra("data_path");
        byte type = data.getByteExtra("data_type", (byte) 0);
        int keep = data.getIntExtra("limt_time", -1);
        if (path == null || keep <= 0 || (type != 0 && type != 1)) {
            return;
        }
        String[] users = {jid, UserSession.getCurrentUser().jid};
        String url = FileUtils.getSavePath(UserSession.getCurrentUser().jid);
        String thumb = type == 1 ? VideoUtils.getVideoThumbnail(path) : path;
        QdOneMsg msg = MessageManager.getInstance().createMediaMsg(type, url, path, thumb, jid, false, keep, false);
        if (msg != null) {
            if (type == 1) {
                MessageManager.getInstance().deliverFileMsg(msg, users);
            } else {
                MessageManager.getInstance().deliverImgMsg(msg, users);
            }
            MessageManager.getInstance().deliverMsg(msg);
            // delivery cut the type back to its base; the list shows the type with its subtype
            msg.msgtype = MailMessageFactory.concatInts(msg.msgtype, MailMessageFactory.getMessageSubtype(msg.reserve));
            callback.onOneMsgFailed(msg);
        }
    }
}
