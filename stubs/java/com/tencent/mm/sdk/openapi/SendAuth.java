/*
 * Stand-in for the WeChat SDK's SendAuth: the sign-in request (scope, state) and the answer that
 * carries the one-time code (token) that the app exchanges for an access token.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;
    }
}
