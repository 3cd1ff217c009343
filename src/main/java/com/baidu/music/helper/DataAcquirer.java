/*
 * Fills a BaseObject result either from DataCache or from the network, keyed by an MD5 of the URL
 * plus its parameter string. The shorter acquire overloads default to a two-hour validity and
 * accessor type 1. A cache miss or an expired entry sends the call to aquireFromNet. That method
 * parses the HTTP response into the same object, stores it under the key, and reports a rejected
 * token through the SDKEngine interface.
 */
package com.baidu.music.helper;

import android.content.Context;

import com.baidu.cache.CacheExpiredException;
import com.baidu.cache.CacheUncachedException;
import com.baidu.cache.DataCache;
import com.baidu.music.SDKEngine;
import com.baidu.music.model.BaseObject;
import com.baidu.music.net.HttpHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.MD5Util;
import com.baidu.utils.TextUtil;

import java.util.Map;

public class DataAcquirer<T extends BaseObject> {
    private static final String TAG = "DataAcquirer";

    /**
     * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
     */
    private static final long VALID_TIME = 2 * 60 * 60 * 1000;

    public T acquire(Context context, String url, Map<String, String> params, T object) {
        return acquire(context, url, params, object, VALID_TIME);
    }

    public T acquire(Context context, String url, Map<String, String> params, T object,
            long ms) {
        return acquire(context, url, params, object, ms, 1);
    }

    public T acquire(Context context, String url, Map<String, String> params, T object,
            long ms, int accessor_type) {
        // A null object or an empty URL is returned unchanged, so a null input yields null and no
        // request is made.
        if (null == object || TextUtil.isEmpty(url)) {
            return object;
        }

        // A validity of zero or less skips the cache lookup, and the network call gets a null
        // cache key.
        if (ms <= 0) {
            object = aquireFromNet(context, url, accessor_type, params, object, ms, null);
        } else {
            String key = createCacheKey(url, params);
            try {
                object = (T) DataCache.getInstance(context).get(key, object);
            } catch (CacheExpiredException e) {
                // Both an expired entry and an absent entry fall through to the network, passing
                // the key so the fresh result is stored.
                object = aquireFromNet(context, url, accessor_type, params, object, ms, key);
            } catch (CacheUncachedException e) {
                object = aquireFromNet(context, url, accessor_type, params, object, ms, key);
            }
        }
        return object;
    }

    private T aquireFromNet(Context context, String url, int accessor_type,
            Map<String, String> params, T object, long ms, String cacheKey) {
        if (null == object) {
            return object;
        }

        // When offline, the object comes back with error code -900, and nothing is fetched or
        // cached.
        if (!NetworkUtil.isNetworkConnected(context)) {
            object.setErrorCode(-900);
            return object;
        }

        object.resetState();
        LogUtil.d("load from net key : " + url + HttpHelper.buildParamsString(params));
        object.parse(HttpHelper.execute(context, url, accessor_type, params, object));
        // Stored with the caller's validity whatever error code the parse produced, including
        // -905.
        DataCache.getInstance(context).put(cacheKey, object, ms);

        // -905: the token used for this request is no longer valid
        if (object.getErrorCode() == -905) {
            // Type 1 is the ordinary token and type 2 is the account token; any other type gets no
            // callback.
            if (accessor_type == 1) {
                LogUtil.d(TAG, "the ordinary  token is invalid");
                SDKEngine.getInstance().getInterface().onOrdinaryInvalid();
            } else if (accessor_type == 2) {
                LogUtil.d(TAG, "the account  token is invalid");
                SDKEngine.getInstance().getInterface().onAccountTokenInvalid();
            }
        }

        return object;
    }

    private String createCacheKey(String url, Map<String, String> params) {
        // Parameters are part of the key, so one URL with different parameters gets separate cache
        // entries.
        return MD5Util.encode(url + HttpHelper.buildParamsString(params));
    }
}
