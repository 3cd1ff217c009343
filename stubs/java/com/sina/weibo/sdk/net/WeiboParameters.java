/*
 * Stand-in for the Weibo SDK's WeiboParameters: the fields of a Weibo open API request, each a
 * String or, for a file, a ByteArrayOutputStream of its bytes.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {
    private final String appKey;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public LinkedHashMap<String, Object> getParams() {
        return params;
    }

    public String getAppKey() {
        return appKey;
    }
}
