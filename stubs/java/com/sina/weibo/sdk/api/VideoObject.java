/*
 * Stand-in for the Weibo SDK's VideoObject: a shared video with its page and data URLs.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
