/*
 * Stand-in for the WeChat SDK's WXVideoObject: a video shared by its URL.
 */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
