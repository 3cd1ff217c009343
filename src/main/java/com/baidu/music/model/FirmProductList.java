package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A VIP product on sale.
 */
public class FirmProductList extends BaseObject {
    public String mId;
    public String mName;

    @Override
    public long calculateMemSize() {
        return Artist.len(mId) + Artist.len(mName);
    }

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("product_id", null);
        mName = json.optString("name", null);
    }
}
