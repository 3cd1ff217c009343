/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the title, description, thumbnail and media
 * object of a message shared to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
