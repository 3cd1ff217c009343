/*
 * Sends a GIF to this page's jid: sendImage finds the file in GifImageLoader's disk cache and
 * fills the content's path, flag and thumbnail. It then builds the extra JSON with a subtype
 * added, creates, saves and delivers a one-to-one message, and hands it to the received-message
 * listener.
 */
package com.lorvelix.chat.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorvelix.chat.listener.OneMsgReceivedListener;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.extra.AutoDestroyExtra;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageHandler extends UserPageBase {

    private OneMsgReceivedListener presenter;

    public ImageMessageHandler(OneMsgReceivedListener presenter, Intent intent) {
        super(intent);
        this.presenter = presenter;
    }

    public void sendImage(GifContent gifContent) {
        //使用gif
        File file = null;
        // Type 3 uses the url itself as the cache key; other types look up the key derived by
        // FileManager.getDownloadUrl with "gif".
        if (gifContent.type != 3) {
            file = GifImageLoader.getInstance().getDiskCache().get(FileManager.getDownloadUrl(gifContent.url, "gif"));
        } else {
            file = GifImageLoader.getInstance().getDiskCache().get(gifContent.url);
        }
        // No cached file means nothing is sent and the listener is not called.
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // A non-empty file gets setHasGif(false) plus a compressed thumbnail; a zero-size file
            // gets setHasGif(true) and no thumbnail. Both keep the path.
            if (FileUtils.getFileSize(path) > 0) {
                gifContent.setHasGif(false);
                gifContent.thumb = ImageUtils.compressImage(path);
                gifContent.gifPath = path;
            } else {
                gifContent.setHasGif(true);
                gifContent.gifPath = path;
            }

            String reserve = new AutoDestroyExtra(jid).toJson();
            // A JSONException here aborts before the message is created, and it is only printed.
            try {
                JSONObject jsonObject;
                // An empty extra from AutoDestroyExtra starts a fresh object, so messagesubtype is
                // still present.
                if (!TextUtils.isEmpty(reserve)) {
                    jsonObject = new JSONObject(reserve);
                } else {
                    jsonObject = new JSONObject();
                }
                jsonObject.put("messagesubtype", 18);
                int id = 1001318;
                QdOneMsg oneMsg = MessageManager.getInstance().createOneMsg(id, gifContent.toContent(), jsonObject.toString(), jid);
                if (oneMsg != null) {
                    MessageManager.getInstance().saveMsgAndMailBox(oneMsg, oneMsg.content);
                    MessageManager.getInstance().deliverMsg(oneMsg);
                    // Delivery cuts the type back to 10013, so the subtype is merged in again before
                    // the listener gets the message. Offline, delivery returns first and the type
                    // stays whole.
                    if (oneMsg.msgtype == MsgType.MessageType_10013.MESSAGE_TYPE_10013)
                        oneMsg.msgtype = MailMessageFactory.concatInts(oneMsg.msgtype, MailMessageFactory.getMessageSubtype(oneMsg.reserve));

                    // Reached only when createOneMsg returned a message.
                    presenter.onOneMsgReceived(oneMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
