package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.RandomUtil;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.List;

/**
 * Sends each picked image as a type 20002 group message, in list order.
 */
class ImageSendThread extends ThreadPoolJob {

    final ImageMessageTask outer;
    final List paths;

    ImageSendThread(ImageMessageTask outer, List paths) {
        this.outer = outer;
        this.paths = paths;
    }

    @Override
    protected void run() {
        // One random 8-digit id is shared by every image in this batch. It goes into the extra and
        // into group_id, so the batch can be told apart.
        String image_set = RandomUtil.randomDigits(8);
        for (int i = 0; i < paths.size(); i++) {
            String savePath = FileUtils
                    .getSavePath(UserSession.getCurrentUser().jid);
            String thumbPath = ImageUtils.compressImage((String) paths.get(i));
            // A failed compression stops the rest of the batch. Images before it have already been
            // sent.
            if (thumbPath == null)
                break;
            MessageContent pathContent = new PathContent(thumbPath, (String) paths.get(i),
                    savePath, null);
            String extra = new ChatMessageExtra(false, true, false, image_set).toJson();
            QdGroupMsg msg = GroupEngine.getInstance().createMsg(
                    20002,
                    pathContent.toContent(), extra,
                    outer.groupId);
            if (msg != null) {
                msg.group_id = image_set;
                GroupEngine.getInstance().saveMsg(msg, null,
                        msg.content);
                // The image delivery runs before the general deliver, as for images in
                // MediaMessageTask.
                GroupEngine.getInstance().deliverImage(msg);
                GroupEngine.getInstance().deliver(msg);

                // The listener is told on the main thread, once per sent message.
                ThreadUtils.postOnMain(new MessageNotifyTask(this, msg));
            }
        }
    }
}
