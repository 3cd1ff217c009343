/*
 * Pairs a rowid with an isNew flag that starts false.
 */
package com.lorvelix.entity;

public class SaveRet {
    public boolean isNew=false;
    public long rowid;
}
