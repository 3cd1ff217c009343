/*
 * Serializable link message body with title, content and url strings plus a local path; the fixed
 * serialVersionUID keeps the stream id stable.
 */
package com.lorvelix.entity;

import java.io.Serializable;

public class UrlMsgBody implements Serializable {

    private static final long serialVersionUID = -5348945967349074289L;
    public String title;
    public String content;
    public String url;
    // 本地分片文件 路径
    public String path;

}
