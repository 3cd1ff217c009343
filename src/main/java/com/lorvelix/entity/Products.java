/*
 * Holds one purchasable item as a plain Serializable bean: an id, a float price with its currency
 * string, a name, a description, an extra string and an int diamond count. Each field has its own
 * getter and setter, and none of them checks its value.
 */
package com.lorvelix.entity;

import java.io.Serializable;

/**
 * @desc 商品
 */
public class Products implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -7556026640393795549L;
    private String pid;
    /**
     * Stored as a float, so the price is binary floating point, not an exact decimal amount.
     */
    private float p_price;
    private String p_name;
    private String p_currency;
    private String p_desc;
    private String p_extra;
    private int p_diamond;

    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public float getP_price() {
        return p_price;
    }
    public void setP_price(float p_price) {
        this.p_price = p_price;
    }
    public String getP_name() {
        return p_name;
    }
    public void setP_name(String p_name) {
        this.p_name = p_name;
    }
    public String getP_currency() {
        return p_currency;
    }
    public void setP_currency(String p_currency) {
        this.p_currency = p_currency;
    }
    public String getP_desc() {
        return p_desc;
    }
    public void setP_desc(String p_desc) {
        this.p_desc = p_desc;
    }
    public String getP_extra() {
        return p_extra;
    }
    public void setP_extra(String p_extra) {
        this.p_extra = p_extra;
    }
    public int getP_diamond() {
        return p_diamond;
    }
    public void setP_diamond(int p_diamond) {
        this.p_diamond = p_diamond;
    }
    /**
     * Static accessor that returns the serialization constant and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
