package com.lorvelix.message;

import com.lorvelix.mail.MailBodyCodec;

/**
 * Decoding of received one-to-one bodies, one method for each handler of MessageManager that
 * calls it; each decodes the body of the message type its handler gets, the same way as the group
 * bodies.
 */
public class MailTextParser {

    /**
     * GIF (1001318).
     */
    public static String parseText(byte[] body, String id) {
        return MailBodyCodec.decodeOther(body, id);
    }

    /**
     * Link (10005).
     */
    public static String parseImage(byte[] body, String id) {
        return MailBodyCodec.decodeVideo(body, id);
    }

    /**
     * Picture (10002).
     */
    public static String parseLocation(byte[] body, String id) {
        return MailBodyCodec.decodeImage(body, id);
    }

    /**
     * Story (1001329).
     */
    public static String parseVoice(byte[] body, String id) {
        return MailBodyCodec.decodeUgc(body, id);
    }

    /**
     * Burn-after-reading picture or video (1001321, 1001322, 1001331, 1001332).
     */
    public static String parseAttachment(byte[] body, String id, boolean gif) {
        return MailBodyCodec.decodeFlagged(body, id, gif);
    }

    /**
     * Voice (10003).
     */
    public static String parseFile(byte[] body, String id) {
        return MailBodyCodec.decodeFile(body, id);
    }
}
