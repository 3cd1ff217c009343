/*
 * Stand-in for the WeChat SDK's BaseResp: the WeChat client's answer to a request, with its
 * error code (ErrCode.ERR_OK when the user agreed).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
