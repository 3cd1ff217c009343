/*
 * An action emoticon with its parent, action id and name, two message texts and an image.
 */
package com.lorvelix.entity;

public class FunnyEmoticon {
    public String parent;
    public String action_id;
    public String action;
    public String msg;
    public String msg2;
    public String img;
    /**
     * Selection flag, false until set, and included in toString.
     */
    public boolean isSelected;

    @Override
    public String toString() {
        return "FunnyEmoticon [parent=" + parent + ", action_id=" + action_id + ", action=" + action + ", msg=" + msg + ", msg2=" + msg2 + ", img=" + img + ", isSelected="
                + isSelected + "]";
    }

}
