/*
 * Builds the login packet. encode derives secret_ram from the server random and the password, so
 * the password itself is never placed in the body. It fills a qd_login_req with device and client
 * details and wraps it in a qd_request and a qd_mailer. The packet is passed through Rc4.decrypt
 * with the default key and framed with addLen. RC4Key.curKey is switched to the password, so
 * requests encoded afterwards use it.
 */
package com.lorvelix.protocol.model;

import android.text.TextUtils;

import okio.ByteString;

import campus.protocol.messages.qd_login_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.codec.RandomDigits;
import com.lorvelix.protocol.codec.Md5Util;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

public class LoginReq extends MsgReq {

    private static final String TAG = LoginReq.class.getSimpleName();

    private String serverRam = null;

    private String pwd = null;

    private String deviceId = "";

    private String appId = null;

    private int netType = 0;

    /**
     * Sent as heart_feq; the shorter constructor fixes it at 300.
     */
    private int heartFeq = 300;

    private String platform = null;

    private String deviceType = null;

    private String sdkVersion = null;

    private boolean isAutoLogin = true;

    private String brand = null;

    public LoginReq(String serverRam, String pwd, String deviceId,
                    String appId, int netType, String platform, String deviceType,
                    String sdkVersion, boolean isAutoLogin, String brand, String jid) {
        this(serverRam, pwd, deviceId, appId, netType, 300, platform, deviceType, sdkVersion, isAutoLogin, brand, jid);
    }

    public LoginReq(String serverRam, String pwd, String deviceId,
                    String appId, int netType, int heartFeq, String platform, String deviceType,
                    String sdkVersion, boolean isAutoLogin, String brand, String jid) {
        super(QdMailerType.QD_REQUEST.QD_LOGIN_REQ, jid);
        this.serverRam = serverRam;
        this.pwd = pwd;
        // A null or empty deviceId keeps the default empty string.
        if (!TextUtils.isEmpty(deviceId))
            this.deviceId = deviceId;
        this.appId = appId;
        this.netType = netType;
        this.heartFeq = heartFeq;
        this.platform = platform;
        this.deviceType = deviceType;
        this.sdkVersion = sdkVersion;
        this.isAutoLogin = isAutoLogin;
        this.brand = brand;
    }

    /**
     * 通过随机数,服务端ram和密码生成secret.
     */
    private ByteString makeSecretRam(String serverRam, String pwd) {

        // The output of RandomDigits.randomDigits(8) is appended to the server random. The
        // combined string is converted by MessageDecoder.decode and passed through Rc4.decrypt,
        // keyed by Md5Util.md5(pwd).
        String qdRam = serverRam + RandomDigits.randomDigits(8);

        byte[] secret = Rc4.decrypt(MessageDecoder.decode(qdRam), Md5Util.md5(pwd));

        return ByteString.of(secret);
    }

    @Override
    public byte[] encode() {
        // QD secret ram
        ByteString secretRam = makeSecretRam(serverRam, pwd);
        // 登录信息
        qd_login_req.Builder loginReqBuilder = new qd_login_req.Builder()
                .server_ram(serverRam).secret_ram(secretRam).device_id(deviceId)
                .app_id(appId).net_type(netType).heart_feq(heartFeq)
                .platform(platform).device_type(deviceType).sdk_version(sdkVersion)
                .auto_login(isAutoLogin).brand(brand);

        qd_login_req loginReq = loginReqBuilder.build();
        qd_request qdReq = new qd_request.Builder().qd_login(loginReq).build();

        // This does not affect the current packet, which uses Protocol.getDefaultKey() explicitly.
        // It only changes the key for later requests that read curKey, such as DeliverMessageReq.
        RC4Key.getInstance().curKey = pwd;

        return addLen(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, qdReq)), Protocol.getDefaultKey()));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }
}
