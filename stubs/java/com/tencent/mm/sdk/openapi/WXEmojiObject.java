/*
 * Stand-in for the WeChat SDK's WXEmojiObject: an emoji (GIF) shared by its local path.
 */
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
