/*
 * Holds either a product list or a server message, chosen by the error code already set on the
 * object when parse runs. With 50000 the FirmProductList entries come from result.product;
 * otherwise the "result" string is kept for getResult. The size estimate counts only the product
 * entries.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipProduct extends BaseObject {

    private String mResult;
    private List<FirmProductList> mItems;

    private void setItems(List<FirmProductList> items) {
        mItems = items;
    }

    public List<FirmProductList> getItems() {
        return mItems;
    }

    public String getResult() {
        return mResult;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (FirmProductList item : mItems) {
                if (item != null) {
                    size += item.calculateMemSize();
                }
            }

            return size;
        }

        return size;
    }

    @Override
    protected void parse(JSONObject obj) {
        // 50000 is the success code; otherwise "result" holds a message
        if (getErrorCode() == 50000) {
            JSONArray array = null;
            try {
                // getJSONObject throws when "result" is not an object; the exception is printed
                // and mItems stays unset.
                array = obj.getJSONObject("result").optJSONArray(
                        "product");
                setItems(new JSONHelper<FirmProductList>().parseJSONArray(
                        array, new FirmProductList()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // getString throws when "result" is absent, leaving mResult null.
                mResult = obj.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
