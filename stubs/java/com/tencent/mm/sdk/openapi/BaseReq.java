/*
 * Stand-in for the WeChat SDK's BaseReq: a request that the app hands to the WeChat client
 * through IWXAPI.sendReq, told apart by its transaction.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
