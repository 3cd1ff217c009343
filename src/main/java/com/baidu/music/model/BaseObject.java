package com.baidu.music.model;

import com.baidu.music.net.HttpHelper;
import com.baidu.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result of the music API. parse(String) reads the server's error_code (kept as getError()) and error_message,
 * maps the code to the SDK's own (22000, success, becomes 50000: getErrorCode()), then lets the subclass read its
 * fields from the object. An empty body leaves the codes that the request set.
 */
public class BaseObject {
    protected int mErrorCode;
    protected String mErrorDescription;
    private int mError;

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /** The server's own error_code of the last parse (22000 for success). */
    public int getError() {
        return mError;
    }

    public void resetState() {
        mErrorCode = 0;
        mError = 0;
        mErrorDescription = null;
    }

    public long calculateMemSize() {
        return 0;
    }

    public BaseObject parse(String body) {
        if (TextUtil.isEmpty(body)) {
            return this;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error_code")) {
                mError = json.optInt("error_code");
                mErrorCode = mError;
                mErrorDescription = json.optString("error_message", null);
                HttpHelper.parseSeverError(this);
            }
            parse(json);
        } catch (JSONException e) {
            mErrorCode = -907;
        }
        return this;
    }

    protected void parse(JSONObject json) {
    }
}
