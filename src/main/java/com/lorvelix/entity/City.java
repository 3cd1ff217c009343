/*
 * One selectable region entry: its name and whether it has sub-regions.
 */
package com.lorvelix.entity;

public class City {
    // 名称
    public String name;
    // 是否下级地区
    public boolean hasSub;
    // 是否选中
    public boolean selected;
}
