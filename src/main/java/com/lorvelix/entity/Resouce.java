/*
 * Plain bean for one rich-text item that holds a text string, the two URL strings o_url and t_url,
 * and an int time. Each field has a getter and a setter, and none of them checks its value.
 */
package com.lorvelix.entity;

/**
 * @desc 富文本
 */
public class Resouce {
    private String text;
    private String o_url;
    private String t_url;
    private int time;
    
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public String getT_url() {
        return t_url;
    }
    public void setT_url(String t_url) {
        this.t_url = t_url;
    }
    public String getO_url() {
        return o_url;
    }
    public void setO_url(String o_url) {
        this.o_url = o_url;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
}
