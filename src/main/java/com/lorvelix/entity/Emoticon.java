/*
 * An emoticon entry identified by id, with tag, parent and file name, and a toString listing them.
 */
package com.lorvelix.entity;

public class Emoticon {
    public String id;
    public String tag;
    public String parent;
    public String filename;

    @Override
    public String toString() {
        return "Emoticon [id=" + id + ", tag=" + tag + ", parent=" + parent + ", filename=" + filename + "]";
    }
}
