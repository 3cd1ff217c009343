/*
 * Sends a user settings update. The constructor stores the nickname, notification and
 * do-not-disturb values and the device token. encode copies each one into a qd_update_user_req and
 * wraps it in a qd_request and a qd_mailer via encodeReq. It then runs the bytes through Rc4 with
 * the current key and returns the addLen result.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;
import campus.protocol.messages.qd_update_user_req;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

public class UpdateUserReq extends MsgReq {
    private static final String TAG = UpdateUserReq.class.getSimpleName();

    private String nickname;
    private int receiveNotify;
    private int onDisturb;
    private int startTime;
    private int endTime;
    private int notifyDetail;
    private int notifySound;
    private String deviceToken;

    public UpdateUserReq(String nickname, int receiveNotify, int onDisturb,
                         int startTime, int endTime, int notifyDetail, int notifySound,
                         String deviceToken, String selfJid) {
        // selfJid goes to MsgReq as the second argument, where the logout and service requests
        // pass null.
        super(100003, selfJid);
        this.nickname = nickname;
        this.receiveNotify = receiveNotify;
        this.onDisturb = onDisturb;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyDetail = notifyDetail;
        this.notifySound = notifySound;
        this.deviceToken = deviceToken;
    }
    @Override
    public byte[] encode() {

        // Every stored field is sent on each call, so a caller changing one setting must still
        // supply the current values of all the others.
        qd_update_user_req updateUserReq = new qd_update_user_req.Builder().nickname(nickname)
                .receive_notify(receiveNotify)
                .on_disturb(onDisturb)
                .start_time(startTime)
                .end_time(endTime)
                .notify_detail(notifyDetail)
                .notify_sound(notifySound)
                .device_token(deviceToken)
                .build();

        qd_request qdreq = new qd_request.Builder().qd_update_user(updateUserReq).build();
        byte[] buffer = qd_mailer.ADAPTER.encode(encodeReq(TAG, qdreq));
        byte[] newbuf = Rc4.decrypt(buffer, RC4Key.getInstance().curKey);
        byte[] request = addLen(newbuf);

        return request;
    }

    /**
     * Copy of the encodeReq in LogoutReq and ServiceReq. This request is dumped, since it is built
     * with 100003 rather than 100007.
     */
    protected qd_mailer encodeReq(String tag, qd_request qdreq) {
        qd_mailer qdmailer = Protocol.composeQdMailer(mailerSerial, qdreq, mailerType, senderJid);
        // service mailers are not dumped
        if (mailerType != 100007) {
            dumpReqStr(tag, qdmailer.toString());
        }
        return qdmailer;
    }
}
