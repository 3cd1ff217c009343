package com.lorvelix.chat.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorvelix.chat.listener.GroupMsgReceivedListener;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GifMessageTask extends GroupPageBase {

    private GroupMsgReceivedListener callback;

    public GifMessageTask(GroupMsgReceivedListener callback, Intent pageData) {
        super(pageData);
        this.callback = callback;
    }

    /**
     * Sends a GIF only if its file is already in the image disk cache. Otherwise it returns
     * without calling back.
     */
    public void sendGif(GifContent content) {
        File srcFile;
        // Type 3 uses the URL itself as the cache key. Other types use the download URL built with
        // "gif".
        if (content.type != 3) {
            srcFile = GifImageLoader.getInstance().getDiskCache().get(
                    FileManager.getDownloadUrl(content.url, "gif"));
        } else {
            srcFile = GifImageLoader.getInstance().getDiskCache().get(content.url);
        }
        if(srcFile==null || !srcFile.exists())
            return;

        String srcPath = srcFile.getAbsolutePath();
        if (TextUtils.isEmpty(srcPath))
            return;

        // A positive image flag sends it as a still: a compressed thumbnail is made and hasGif is
        // false.
        if (FileUtils.getImageFlag(srcPath) > 0) {
            content.setHasGif(false);
            content.thumb = ImageUtils.compressImage(srcPath);
            content.gifPath = srcPath;
        } else {
            content.setHasGif(true);
            content.gifPath = srcPath;
        }

        try {
            JSONObject jo = new JSONObject();
            // The subtype 1019 in reserved matches the trailing digits of message type 200141019.
            jo.put("messagesubtype", 1019);
            String reserved = jo.toString();
            QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_GIF, content.toContent(), reserved, groupId);
            if (msg != null) {
                GroupEngine.getInstance().saveMsg(msg, null, msg.content);
                GroupEngine.getInstance().deliver(msg);
                // Delivery cuts the type back to 20014, so the subtype from reserve is merged in
                // again for the listener. Offline, delivery returns first and the type stays whole.
                if (msg.msgtype == MsgType.MessageType_20014.MESSAGE_TYPE_20014)
                    msg.msgtype = MailMessageFactory.concatInts(msg.msgtype, MailMessageFactory.getMessageSubtype(msg.reserve));
                callback.onGroupMsgReceived(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
