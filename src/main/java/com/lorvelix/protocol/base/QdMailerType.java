/*
 * Integer type codes for the mailer envelopes exchanged with the server, grouped by direction into
 * nested holder classes. Request codes sit in the 100000 range, and each response keeps the same
 * last digits in the 200000 range, so a reply code equals its request code plus 100000.
 * Notifications use the 300000 range and the acknowledgement uses 400000. Request classes pass a
 * QD_REQUEST code to MsgReq as the mailer type, and the GP codes go into group mailers built by
 * Protocol.composeGpMailer.
 */
package com.lorvelix.protocol.base;

public class QdMailerType {

    /**
     * Codes 100003 and 100004 are marked deprecated, but GetUserReq still sends QD_GET_USER_REQ.
     */
    public static final class QD_REQUEST {

        /**
         * 初始登录
         */
        public static final int QD_INIT_LOGIN_REQ = 100000;

        /**
         * 登录
         */
        public static final int QD_LOGIN_REQ = 100001;

        /**
         * 注销
         */
        public static final int QD_LOGOUT_REQ = 100002;

        /**
         * 更新用户信息
         */
        @Deprecated
        public static final int QD_UPDATE_USER_REQ = 100003;

        /**
         * 获取用户信息
         */
        @Deprecated
        public static final int QD_GET_USER_REQ = 100004;

        /**
         * 消息分发
         */
        public static final int QD_DELIVER_MESSAGE_REQ = 100005;

        /**
         * 取得离线消息
         */
        public static final int QD_GET_MESSAGES_REQ = 100006;

        /**
         * 服务
         */
        public static final int QD_SERVICE_REQ = 100007;

        /**
         * 取得服务离线消息
         */
        public static final int QD_GET_SERVICE_MESSAGES_REQ = 100008;
    }

    /**
     * Each code here pairs with a QD_REQUEST code by its last digits, e.g. QD_LOGIN_REQ 100001 is
     * answered by QD_LOGIN_RES 200001. Names ending in _RES and _RESP both follow this rule.
     */
    public static final class QD_RESPONSE {

        /**
         * 初始登录
         */
        public static final int QD_INIT_LOGIN_RES = 200000;
        /**
         * 登录
         */
        public static final int QD_LOGIN_RES = 200001;

        /**
         * 注销
         */
        public static final int QD_LOGOUT_RES = 200002;

        /**
         * 更新用户信息
         */
        @Deprecated
        public static final int QD_UPDATE_USER_RES = 200003;

        /**
         * 获取用户信息
         */
        @Deprecated
        public static final int QD_GET_USER_RES = 200004;


        /**
         * 消息分发
         */
        public static final int QD_DELIVER_MESSAGE_RESP = 200005;


        /**
         * 取得离线消息
         */
        public static final int QD_GET_MESSAGES_RESP = 200006;

        /**
         * 服务
         */
        public static final int QD_SERVICE_RESP = 200007;

        /**
         * 取得服务离线消息
         */
        public static final int QD_GET_SERVICE_MESSAGES_RESP = 200008;

    }

    public static final class QD_NOTIFY {

        /**
         * 消息通知
         */
        public static final int QD_MESSAGE_NOTIFY = 300000;

        /**
         * 重登录提示
         */
        public static final int QD_RELOGIN_NOTIFY = 300001;

        /**
         * 断线重连
         */
        public static final int QD_RECONNECT_NOTIFY = 300002;

    }

    public static final class QD_ACK {

        public static final int QD_RESULT_CODE = 400000;

    }

    /**
     * GP codes reuse the QD numeric ranges, and GP_GET_GROUP_LIST_REQ equals QD_GET_USER_REQ at
     * 100004, so a code only has meaning together with the kind of mailer that carries it.
     */
    public static final class GP_REQUEST {
        /**
         * 取得群列表
         */
        public static final int GP_GET_GROUP_LIST_REQ = 100004;

        /**
         * 消息分发
         */
        public static final int GP_DELIVER_MESSAGE_REQ = 100010;
    }

    /**
     * GP_GET_GROUP_LIST_RES likewise shares 200004 with QD_GET_USER_RES.
     */
    public static final class GP_RESPONSE {
        /**
         * 取得群列表
         */
        public static final int GP_GET_GROUP_LIST_RES = 200004;


        /**
         * 消息分发
         */
        public static final int GP_DELIVER_MESSAGE_RES = 200010;
    }
}
