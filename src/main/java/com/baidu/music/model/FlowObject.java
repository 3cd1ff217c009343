package com.baidu.music.model;

import java.io.Serializable;
import java.util.List;

/**
 * The saved free-data products, written to and read from the cache file as one object.
 */
public class FlowObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<FlowProduct> mList;

    public FlowObject(List<FlowProduct> list) {
        mList = list;
    }
}
