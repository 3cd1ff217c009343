/*
 * Shared constants and helpers for the wire protocol: the header flags, version and reserved bytes
 * used by MsgPacket framing, and builders that wrap a request in a qd_mailer or gp_mailer. It also
 * decodes an incoming qd_mailer payload through RC4. Finally, it defines the ping frame as four
 * zero bytes and provides the check that recognises it.
 */
package com.lorvelix.protocol.base;

import campus.protocol.messages.gp_mailer;
import campus.protocol.messages.gp_request;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.protocol.codec.Rc4;

import java.util.Arrays;

public class Protocol {

    private static final String TAG = Protocol.class.getSimpleName();

    /**
     * Written into every gp_mailer by composeGpMailer; the qd_mailer builders here set no app id.
     */
    private static final String APP_ID = "1001";
    // Protocol Version
    private static final short VERSION_ID = 1;
    // Magic Word

    public static final String FLAG = "qd";
    public static final String GROUP_FLAG = "gp";

    /**
     * Copied into header offsets 4–9 by MsgPacket.addMagic.
     */
    public static final byte[] reserved = new byte[6];

    public static short getPVersion() {
        return VERSION_ID;
    }

    //debug模式的默认cypher KEY
    private static final String SALT_DEBUG = "would_not_tell";

    //release模式的默认cypher KEY
    private static final String SALT_RELEASE = "would_not_tell_comm";

    /**
     * Fallback RC4 key that compostToMsg tries when decoding with the current key throws.
     */
    public static String getDefaultKey() {
        return SALT_RELEASE;
    }

    /**
     * Needs exactly as many bytes as the flag, all matching; a longer slice, such as a whole
     * header, returns false, so callers must pass only the flag bytes.
     */
    public static boolean isFlag(byte[] data) {
        byte[] flag = FLAG.getBytes();
        if (data.length != flag.length) {
            return false;
        }
        for (int i = 0; i < flag.length; ++i) {
            if (data[i] != flag[i]) {
                return false;
            }
        }
        return true;
    }

    public static qd_mailer composeQdMailer(long mailerSerial,
                                            qd_request req, int mailerType) {
        qd_mailer mailer = new qd_mailer
                .Builder()
                .mailer_serial(mailerSerial)
                .mailer_type(mailerType)
                .request_set(req)
                .build();
        return mailer;

    }

    /**
     * A null senderId leaves sender_jid unset, so it is not handed to the builder.
     */
    public static qd_mailer composeQdMailer(long mailerSerial,
                                            qd_request req, int mailerType, String senderId) {
        qd_mailer.Builder builder = new qd_mailer.Builder()
                .mailer_serial(mailerSerial)
                .mailer_type(mailerType)
                .request_set(req);

        if (senderId != null) {
            builder.sender_jid(senderId);
        }

        return builder.build();

    }

    /**
     * app_id is always APP_ID; the sender is set only when it is not null.
     */
    public static gp_mailer composeGpMailer(long mailerSerial,
                                            int mailerType, String senderId, gp_request req) {

        gp_mailer.Builder builder = new gp_mailer.Builder()
                .mailer_serial(mailerSerial)
                .mailer_type(mailerType)
                .app_id(APP_ID);
        if (senderId != null) {
            builder.sender_jid(senderId);
        }

        builder.request(req);
        return builder.build();
    }

    /**
     * Decrypts the payload with the current key from RC4Key and parses it. If either step throws,
     * it tries again with the default key, and returns null only when both attempts throw.
     */
    public static qd_mailer compostToMsg(byte[] payload) {
        qd_mailer mailer = null;
        try {
            mailer = qd_mailer.ADAPTER.decode(Rc4.crypt(payload, RC4Key.getInstance().curKey));
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(TAG, "invalid qdmailer error, check data:" + Arrays.toString(payload));
            try {
                mailer = qd_mailer.ADAPTER.decode(Rc4.crypt(payload, getDefaultKey()));
            } catch (Exception ex) {
                ex.printStackTrace();
                mailer = null;
            }
        }
        return mailer;
    }

    public static byte[] getPingData() {
        return new byte[]{0, 0, 0, 0};
    }

    /**
     * Matches only an array of exactly four zero bytes, the same shape getPingData returns; null
     * and other lengths give false.
     */
    public static boolean isPingData(byte[] data) {
        if (data == null || data.length != 4) {
            return false;
        }
        if (data[0] == 0
                && data[1] == 0
                && data[2] == 0
                && data[3] == 0) {
            return true;
        }
        return false;
    }
}
