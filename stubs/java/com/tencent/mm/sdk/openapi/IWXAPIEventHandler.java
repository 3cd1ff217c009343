/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: told the requests and answers that the WeChat
 * client sends back to the app's WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
