/*
 * Base class for the request classes. A subclass sets a listener, and optionally an RC4 key,
 * before the call runs; runCall enqueues it with a RequestCallback that feeds Retrofit's response
 * back into parseRequestDone. The body is decoded into mResponseData, and its JSON fields result,
 * reason, code and message are copied into fields that listeners read through the getters. Results
 * go to the task-status listener if one is set, otherwise to the network listener's onRequestDone
 * or onRequestError. All parse state lives on the instance, so a later response on the same object
 * overwrites an earlier one.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.listener.OnNetworkListener;
import com.lorvelix.network.http.error.HttpRequestException;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.Rc4Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseRequest {

    /**
     * Per-subclass log tag, e.g. "BgmRequest"; TAG_BASE is the fixed tag used by runCall,
     * parseRequestDone and RequestCallback.
     */
    public String TAG = getClass().getSimpleName();
    static final String TAG_BASE = BaseRequest.class.getSimpleName();

    public interface DownloadProxy {

    }

    public DownloadProxy mDownloadProxy;

    /**
     * rc4秘钥
     */
    private String mRc4Key;

    /**
     * 返回原生数据
     */
    private String mResponseData = null;

    /**
     * 接口部解析后的状态
     */
    private String mResult;

    /**
     * 接口解析后的errCode
     */
    private int mErrCode;

    /**
     * 接口解析后的errMsg
     */
    private String mErrMsg;

    /**
     * Network 异常提示
     */
    private String mResponseDesc;


    /**
     * 请求的地址
     */
    private String mRequestPath;

    /**
     * Receives this request in onRequestDone or onRequestError. A later setOnNetworkListener
     * replaces it, and the listener set when the response arrives is the one notified.
     */
    private OnNetworkListener mOnNetworkListener = null;

    /**
     * When non-null, it takes over delivery in parseRequestDone: it gets the redirect location or
     * raw body text, and the network listener is not called from there.
     */
    private TaskCallback<String, Void> mOnTaskStatusListener = null;

    protected void setRc4Key(String rc4Key) {
        this.mRc4Key = rc4Key;
    }

    public String getRc4Key() {
        return mRc4Key;
    }

    protected void setOnNetworkListener(OnNetworkListener onNetworkListener) {
        this.mOnNetworkListener = onNetworkListener;
    }

    public OnNetworkListener getOnNetworkListener() {
        return mOnNetworkListener;
    }

    protected void setOnTaskStatusListener(TaskCallback<String, Void> onTaskStatusListener) {
        this.mOnTaskStatusListener = onTaskStatusListener;
    }

    public TaskCallback<String, Void> getOnTaskStatusListener() {
        return mOnTaskStatusListener;
    }

    /**
     * Enqueues the call asynchronously; RequestCallback routes the outcome back to
     * parseRequestDone or parseResponseError on this instance.
     */
    public void runCall(Call<ResponseBody> call){
        LogUtils.log(TAG_BASE, "runCall");
        call.enqueue(new RequestCallback(this));
    }

    /**
     * isSuccessful comes from Retrofit's Response.isSuccessful (2xx). Exceptions from reading or
     * decoding the body propagate to RequestCallback, which only logs them.
     */
    final void parseRequestDone(boolean isSuccessful, Response<ResponseBody> response) throws Exception {
        int statusCode = response.code();
        if (getOnTaskStatusListener() != null) {
            // On a redirect, the Location header value, possibly null, is passed as the success
            // result; the lowercase lookup runs only when the first lookup comes back empty.
            if (statusCode == 302) {
                String location = response.headers().get("Location");
                if(TextUtils.isEmpty(location)) {
                    location = response.headers().get("location");
                }
                LogUtils.log(TAG_BASE, "location:" + location);
                getOnTaskStatusListener().onTaskSuccess(location);
            } else if (statusCode == 200) {
                getOnTaskStatusListener().onTaskSuccess(response.body().string());
            } else {
                // Any status other than 302 or 200, e.g. 204 or 404, is reported as a failure with
                // null.
                getOnTaskStatusListener().onTaskFailed(null);
            }
        } else if (isSuccessful) {
            ResponseBody body = response.body();
            if (body != null) {
                setResponseData(body.bytes());
            }
            // Decoding sets mResult, and "ok" means success. A body that decodes to nothing leaves
            // mResult at its previous value (null on a fresh instance), which falls to the error
            // path.
            if (isResponseOk()) {
                if (getOnNetworkListener() != null) {
                    getOnNetworkListener().onRequestDone(this);
                }
            } else {
                // "sx" also goes to onRequestDone; decodeResponseData substitutes "sx" when the
                // JSON has no result key, so {"code":0} ends up here.
                if (isResponseSX()) {
                    if (getOnNetworkListener() != null) {
                        getOnNetworkListener().onRequestDone(this);
                    }
                } else {
                    parseResponseError();
                }
            }
        } else {
            // For a non-2xx response, the error body is decoded the same way so the server's code,
            // message and reason reach the listener.
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                setResponseData(errorBody.bytes());
            }
            parseResponseError();
        }
    }

    /**
     * Also called directly from RequestCallback.onFailure, where no body was decoded, so the code
     * and message are whatever earlier parsing left (0 and null on a fresh instance).
     */
    final void parseResponseError() {
        LogUtils.log(TAG, "mErrCode:" + mErrCode + ";mErrMsg:" + mErrMsg);
        // A reason sent by the server wins; only when it is empty is text built from the code and
        // message through HttpRequestException.getErrorMessage.
        if(TextUtils.isEmpty(getErrorMsg())){
            handleErrorMsg(mErrCode,mErrMsg);
        }
        if(getOnNetworkListener() != null){
            getOnNetworkListener().onRequestError(this);
        }
    }


    private void setResponseData(byte[] responseData) {
        mResponseData = decodeResponseData(responseData);
    }

    public String getResponseData(){
        return mResponseData;
    }

    /**
     * Returns null when mResponseData is null or not valid JSON, since any parse exception is
     * swallowed.
     */
    public JSONObject getJsonData() {
        JSONObject json = null;
        try {
            json = new JSONObject(mResponseData);
        } catch (Exception ex) {

        }
        return json;
    }

    private boolean isResponseOk() {
        return (mResult != null && "ok".equals(mResult));
    }

    private boolean isResponseSX() {
        return (mResult != null && "sx".equals(mResult));
    }

    /**
     * 解码返回数据
     *
     * @param responseData
     */
    private String decodeResponseData(byte[] responseData) {
        String res = null;
        // 返回为空时
        if(responseData == null){
            return res;
        }
        // With a key set, the bytes first go through Rc4Cipher.encrypt with that key and the
        // result must parse as JSON; without a key they are parsed as they are. Only JSONException
        // is caught below.
        byte[] data = responseData;
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(getRc4Key())) {
                data = Rc4Cipher.encrypt(responseData, getRc4Key());
            }
            res = new String(data);
            json = new JSONObject(res);
        } catch (JSONException e) {
            LogUtils.log(TAG, "no succ key");
            // Runs when the first attempt did not yield JSON. With a key set, it retries with
            // Protocol's default key; without one, the same raw bytes are parsed again.
            data = responseData;
            if (!TextUtils.isEmpty(getRc4Key())) {
                data = Rc4Cipher.encrypt(responseData, Protocol.getDefaultKey());
            }
            res = new String(data);
            try {
                if (!TextUtils.isEmpty(res)) {
                    json = new JSONObject(res);
                    LogUtils.log(TAG, json.toString());
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        // Only a parsed object updates the status fields and yields a string; otherwise null is
        // stored and the fields keep earlier values. Example:
        // {"result":"fail","code":5,"message":"m"} gives mResult "fail", mErrCode 5, mErrMsg "m"
        // and mResponseDesc "" because reason is missing, so parseResponseError builds the text
        // from 5 and "m".
        if (json != null) {
            LogUtils.log(TAG, "json >>> " + json.toString());
            mResult = json.optString("result", "sx");
            mResponseDesc = json.optString("reason");
            mErrCode = json.optInt("code");
            mErrMsg = json.optString("message");
            LogUtils.log(TAG, "json message >>> " + mErrMsg);
            return res;
        } else {
            return null;
        }
    }
    public int getErrorCode(){
        return mErrCode;
    }
    /**
     * Returns the readable error text: the server's reason, or the text filled in by
     * handleErrorMsg.
     */
    public String getErrorMsg(){
        return mResponseDesc;
    }


    /**
     * 解析出具体的错误消息
     *
     * @param message
     */
    private void handleErrorMsg(int code, String message) {
        mResponseDesc = HttpRequestException.getErrorMessage(code, message);
        LogUtils.log(TAG, "mResponseDesc >>> " + mResponseDesc);
    }

}
