/*
 * Copies the get-user reply out of a decoded qd_mailer into public fields: the result code, the
 * nickname, and the notification and do-not-disturb settings with their start and end times. The
 * class is Serializable with a fixed serialVersionUID, so changing its fields affects reading back
 * copies serialized earlier.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_user_res;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.base.MsgResp;

import java.io.Serializable;

public class GetUserResp extends MsgResp implements Serializable {

    private static final String TAG = "GetUserResp";
    private static final long serialVersionUID = -366879569057722666L;

    public int ret;

    public String nickname;

    public int receiveNotify;

    public int onDisturb;

    public int startTime;

    public int endTime;

    public int notifyDetail;

    public int notifySound;

    public GetUserResp(qd_mailer mailer){
        super(mailer);
        qd_get_user_res res = mailer.response_set.qd_get_user;
        ret = res.result_code;
        nickname = res.nickname;
        receiveNotify = res.receive_notify;
        onDisturb = res.on_disturb;
        startTime = res.start_time;
        endTime = res.end_time;
        notifyDetail = res.notify_detail;
        notifySound = res.notify_sound;
    }
}
