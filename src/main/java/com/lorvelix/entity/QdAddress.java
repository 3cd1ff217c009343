/*
 * Plain holder pairing an ip string with an int port; neither value is checked.
 */
package com.lorvelix.entity;

public class QdAddress {
    public String ip;
    public int port;
}
