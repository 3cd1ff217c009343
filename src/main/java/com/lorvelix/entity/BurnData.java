/*
 * Share data extended with a burn image path, a destroy time and a share-target byte.
 */
package com.lorvelix.entity;

public class BurnData extends ShareData {
	public String burnPicPath;
	public int destoryTime;
	public byte shareTo;
	public static final byte TO_WX=1,TO_PYQ=2,TO_QQ=3;
}
