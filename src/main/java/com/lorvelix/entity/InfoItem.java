/*
 * One labeled profile line holding its type, a titleRid value and text content, built empty or
 * with all three at once.
 */
package com.lorvelix.entity;

public class InfoItem {
    /**
     * Type codes run from 1 to 11 without gaps.
     */
    public static final int TYPE_JID = 1;
    public static final int TYPE_NICK = 2;
    public static final int TYPE_SIGNATURE = 3;
    public static final int TYPE_ASTRO = 4;
    public static final int TYPE_AGE = 5;
    public static final int TYPE_BIO = 6;
    public static final int TYPE_RELATIONSHIP = 7;
    public static final int TYPE_VOCATION = 8;
    public static final int TYPE_COMPANY = 9;
    public static final int TYPE_EDUCATION = 10;
    public static final int TYPE_HOMETOWN = 11;
    public int type;
    public int titleRid;
    public String content;

    /**
     * Leaves type and titleRid at 0 and content null until assigned; type 0 matches no type code.
     */
    public InfoItem() {
    }

    public InfoItem(int type, int titleRid, String content) {
        this.type = type;
        this.titleRid = titleRid;
        this.content = content;
    }
}
