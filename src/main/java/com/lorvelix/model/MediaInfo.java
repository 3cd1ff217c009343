package com.lorvelix.model;

/**
 * 主题内图片信息
 */
public class MediaInfo {
    /**
     * Plain data holder with public mutable fields, and nothing here checks them.
     */
    public int type;
    public String name;
    public String path;
    public String thumbnail;
    public String url;
    /**
     * Share data the web page hands over: its title, picture and description.
     */
    public String title;
    public String avatar;
    public String desc;
}
