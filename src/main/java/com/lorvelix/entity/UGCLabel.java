/*
 * Groups UGCSender entries under a char index; persons starts as an empty list, and count is a
 * separate field that is not kept in step with it.
 */
package com.lorvelix.entity;

import com.lorvelix.db.bean.UGCSender;

import java.util.ArrayList;
import java.util.List;

public class UGCLabel {
    public char index;
    public int count;
    public List<UGCSender> persons = new ArrayList<>();
}
