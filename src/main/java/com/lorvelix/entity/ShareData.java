/*
 * Plain set of share inputs: a target jid, local and remote paths and URLs, a story id, a byte
 * type and text fields, none of them checked.
 */
package com.lorvelix.entity;

public class ShareData {
    public String jid;
    public String localPath;
    public String localThumbnalPath;
    public String resPath;
    public String url;
    public String storyId;
    public byte type;
    public String title;
    public String des;
    public String weiboContent;
    public String thumbnalPath;
    public String thumbnalImgUrl;
}
