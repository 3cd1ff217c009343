package com.lorvelix.mail;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.message.extra.VideoMessageExtra;

import java.util.Locale;

/**
 * The text a mail box keeps of its last message.
 */
public class MailFormatter {

    /**
     * A video gives its length, a group notice its sentence, any other message its content.
     */
    public static String buildPreview(QdBaseMsg msg) {
        if (msg.msgtype == 10004 || msg.msgtype == 20004) {
            return buildDurationPreview(new VideoMessageExtra(msg.reserve).videoTime);
        }
        if (msg instanceof QdGroupMsg && msg.getDataType() == 10020) {
            return MailMessageFactory.getGroupMsgText(QDApplication.getContext(), (QdGroupMsg) msg);
        }
        return msg.content;
    }

    /**
     * A burn-after-reading message gives the seconds it can be seen, any other its content.
     */
    public static String buildPreview(String content, String reserve) {
        int keepTime = new TimedMessageExtra(reserve).keepTime;
        return keepTime > 0 ? buildDurationPreview(keepTime) : content;
    }

    /**
     * Seconds as minutes and seconds, 75 gives "1:15".
     */
    public static String buildDurationPreview(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
