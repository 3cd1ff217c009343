/*
 * Serializable holder with a jid, an int msgtype, content, reserve, comment and resPath strings, a
 * thumb flag that starts false and an int stat, plus int kind constants 1 to 8.
 */
package com.lorvelix.entity;

import java.io.Serializable;

public class TransitMsgContent implements Serializable {

	// 文字消息（1）图文消息（2）GIF消息（3）故事(6)二维码(7)
    public static final int TEXT = 1;
	public static final int IMAGE = 2;
	public static final int GIF = 3;
	public static final int URL = 4;
	public static final int VIDEO = 5;
	public static final int STORY = 6;
	public static final int QRCODE = 7;
	public static final int EXPRESSTION = 8;
	public String jid;
	public int msgtype;
	public String content;
	public String reserve;
	public String comment;
	public String resPath;
	public boolean isThumb=false;
	public int stat;
}
