/*
 * A state code paired with a long time value.
 */
package com.lorvelix.entity;

public class OnlineState {
    public long time;
    public int state;// 0，离线；1，飞行（未开启推送）；2，在线（推送开启）
}
