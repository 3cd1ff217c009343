/*
 * Each method builds one call to the server, covering burn links, resource use, the app list,
 * share links, comments, likes, upload signing and free-form H5 requests. It then sets on this
 * same instance a listener that converts the response into NetCallback results, and passes this
 * instance with the Retrofit Call to HttpManager. The listener is always set before execute,
 * because execute receives this object. getRedirectUrl is the exception: it uses a task listener.
 * uploadFile chains a sign request and an upload, forwarding the sign result only when the upload
 * reports true.
 */
package com.lorvelix.components.common.network;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.network.data.BurnResult;
import com.lorvelix.components.common.network.data.CommentListInfo;
import com.lorvelix.components.common.network.data.CommentResult;
import com.lorvelix.components.common.network.data.LinkCard;
import com.lorvelix.components.common.network.data.PriseUserList;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.components.common.network.data.UploadFileMd5Result;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.transfer.TaskCallback;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CommonRequestData extends BaseRequest {

    /**
     * Evaluated once per instance at construction, so the service uses the home URL as it was at
     * that moment.
     */
    private ApiDefinitions.AppApi mAPIService = RestClient.create(CampusUrls.getHomeUrl(), ApiDefinitions.AppApi.class);

    /**
     * Sends type, res_type, res, thumbnail, view_seconds and third_account, with view_auth fixed
     * at 1. The reply is parsed into BurnResult.
     */
    public void getBurnUrl(int type, int resType, String res, String thumbnail, int viewSeconds, String third_account, NetCallback<BurnResult, String> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("view_auth", 1);
            json.put("res_type", resType);
            json.put("res", res);
            json.put("thumbnail", thumbnail);
            json.put("view_seconds", viewSeconds);
            json.put("third_account", third_account);
            setOnNetworkListener(new CommonNetWorkListener(callback, BurnResult.class, String.class));
            HttpManager.getInstance().execute(this, mAPIService.shareIndex(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
        }

    }

    /**
     * The outcome is not returned to the caller; success and failure are only logged.
     */
    public void uploadSendKey(String res) {
        Call<ResponseBody> call = mAPIService.useResource(res);
        setOnNetworkListener(new BooleanNetWorkListener(new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtils.error("uploadSendKey", "success");
            }

            @Override
            public void onFailed(String result) {
                LogUtils.error("uploadSendKey", "failed:" + result);

            }
        }));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 获取应用使用列表
     *
     * @param callback 回调
     */
    public void getAppList(NetCallback<AppListResult, String> callback) {
        Call<ResponseBody> call = mAPIService.listApps();
        // The listener receives the success class followed by the failure class, so the caller
        // gets AppListResult or a plain string message.
        setOnNetworkListener(new CommonNetWorkListener(callback, AppListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 分享内容获取链接
     *
     * @param author_jid 作者jid
     * @param thumbnail  缩略图
     * @param linkCard   分享连接Card
     */
    public void getShareUrl(int type, String author_jid, String path, String thumbnail, LinkCard linkCard, NetCallback<ShareUrlResult, String> callback) {
        JSONObject json = new JSONObject();
        JSONObject res = new JSONObject();
        try {
            res.put("type", type);
            res.put("path", path);
            res.put("author_jid", author_jid);
            if (!TextUtils.isEmpty(thumbnail)) {
                res.put("thumbnail", thumbnail);
            }
            json.put("res", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (linkCard != null) {
            try {
                Gson gson = new Gson();
                // The LinkCard is serialized with Gson and then parsed back into a JSONObject, so
                // it nests as an object rather than as an escaped string.
                String link_json = gson.toJson(linkCard);
                json.put("linkcard", new JSONObject(link_json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Call<ResponseBody> call = mAPIService.shareAppStory(json.toString());
        setOnNetworkListener(new CommonNetWorkListener(callback, ShareUrlResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 让 server 提取到 location
     */
    public void getRedirectUrl(String redirectUrl, final NetCallback<String, String> callback) {
        // The location arrives through the task status listener instead of a RequestCallback. The
        // callback is used without a null check, so it must not be null.
        setOnTaskStatusListener(new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String location) {
                callback.onSuccess(location);
            }

            @Override
            public void onTaskFailed(Void aVoid) {
                callback.onFailed("get location failed");
            }
        });
        try {
            // The redirect target is URL-encoded into a query parameter on the home URL. If
            // encoding throws, nothing is sent and the callback is never called.
            String pathUrl = CampusUrls.getHomeUrl() + "api/app/redirect?&redirect_url=" + URLEncoder.encode(redirectUrl, "utf-8");
            Call<ResponseBody> call = mAPIService.fetchUrl(pathUrl);
            HttpManager.getInstance().execute(this, call);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布评论
     */
    public void publishComment(String ownerJid, String resourceId, String appId, String content, List<String> atJids, NetCallback<CommentResult, String> callback) {
        JSONObject json = new JSONObject();
        try {
            // A comment that is exactly "0" is sent as "0 " with a trailing space; any other text,
            // including null, is sent unchanged.
            json.put("comment", (!TextUtils.isEmpty(content) && content.equals("0")) ? content + " " : content);
            json.put("at_jids", new JSONArray(atJids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ResponseBody> call = mAPIService.putAppComment(ownerJid, resourceId, appId, json.toString());
        setOnNetworkListener(new CommonNetWorkListener(callback, CommentResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 评论列表
     *
     * @param limit      限制条目数
     */
    public void getCommentList(String ownerJid, String resourceId, String appId, String commentId, int limit, NetCallback<CommentListInfo, String> callback) {
        Call<ResponseBody> call;
        // The insertion order is kept, so the query reads list, last_commentid, limit. "list" is
        // always present with an empty value.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("list", "");
        // The paging keys are added only when commentId is set. A first page with no commentId
        // therefore sends no limit, even if limit is positive.
        if (!TextUtils.isEmpty(commentId)) {
            map.put("last_commentid", commentId);
            map.put("limit", String.valueOf(limit));
        }
        call = mAPIService.listAppComments(ownerJid, resourceId, appId, map);


        setOnNetworkListener(new CommonNetWorkListener(callback, CommentListInfo.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 删除评论
     */
    public void deleteComment(String ownerJid, String resourceId, String appId, String commentId, NetCallback<Boolean, String> callback) {
        Call<ResponseBody> call = mAPIService.deleteAppComment(ownerJid, resourceId, appId, commentId);

        // Delete and like report true only when the reply's "ret" is "succ", as checked by
        // BooleanNetWorkListener.
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * 点赞
     */
    public void prise(String ownerJid, String resourceId, String appId, boolean goodValue, NetCallback<Boolean, String> callback) {
        JSONObject json = new JSONObject();
        try {
            // The flag is sent as a number: 1 to like and 0 to unlike.
            json.put("value", goodValue ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ResponseBody> call = mAPIService.putAppGood(ownerJid, resourceId, appId, json.toString());
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);
    }


    /**
     * 获取点赞
     */
    public void getPriseList(String ownerJid, String resourceId, String appId, NetCallback<PriseUserList, String> callback) {
        Call<ResponseBody> call = mAPIService.getAppGood(ownerJid, resourceId, appId);
        setOnNetworkListener(new CommonNetWorkListener(callback, PriseUserList.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }


    /**
     * 获取上传文件Sign
     *
     * @param resType     res_type
     * @param filePath    文件路径
     * @param contentType contentType
     */
    public void uploadFileSign(String resType,  String filePath, String contentType, final NetCallback<UploadFileMd5Result, String> callback) {
        // The file's MD5 is computed once and used twice. It goes into the path as hex, and into
        // rfc1864_md5 as Base64, the Content-MD5 form defined by RFC 1864.
        byte[] bytes = HashUtils.fileMd5(filePath);
        try {
            // content_type and the Base64 digest are URL-encoded, because Base64 may contain "+",
            // "/" and "=". If encoding throws, nothing is sent and the callback is not notified.
            String pathUrl = CampusUrls.getHomeUrl() + "api/network/res/" + resType + "/" + HashUtils.toHex(bytes) + "?sign&content_type=" + URLEncoder.encode(contentType, "utf-8") + "&rfc1864_md5=" + URLEncoder.encode(Base64Utils.encode(bytes), "utf-8");
            Call<ResponseBody> call = mAPIService.fetchUploadSign(pathUrl);
            setOnNetworkListener(new CommonNetWorkListener(callback, UploadFileMd5Result.class, String.class));
            HttpManager.getInstance().execute(this, call);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void uploadFile(String pathUrl, final String verb, final String filePath, final HashMap<String, String> headers, final NetCallback<Boolean, String> callback, ProgressListener progressListener) {



    }


    /**
     * Runs in two steps. First it fetches a signed upload target. Then it uploads the file to
     * result.upload_url with the sign reply's verb and headers. The caller's callback receives the
     * sign result only after the upload reports true. A false result, an upload failure or a sign
     * failure each reach onFailed with their own message prefix.
     */
    public void uploadFile(String resType, final String filePath, final String contentType, final NetCallback<UploadFileMd5Result, String> callback, final ProgressListener listener) {
        uploadFileSign(resType,  filePath, contentType, new NetCallback<UploadFileMd5Result, String>() {
            @Override
            public void onSuccess(final UploadFileMd5Result result) {
                LogUtils.log(TAG, "uploadFileSign-onSuccess");
                uploadFile(result.upload_url, result.verb, filePath, result.headers, new NetCallback<Boolean, String>() {
                    @Override
                    public void onSuccess(Boolean result_b) {
                        if (result_b) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed("upload failed");
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        callback.onFailed("upload failed" + result);
                    }
                }, listener);
            }

            @Override
            public void onFailed(String result) {
                LogUtils.log(TAG, "uploadFileSign-onFailed");
                callback.onFailed("upload Sign failed " + result);
            }
        });
    }


    /**
     * get data through url
     * @param method  get put post delete
     * @param protocol https ,null, http
     * @param host  host , null /
     * @param urlPath  path
     * @param body   body for post and put
     * @param callback   -RequestCallback-
     */
    public void doH5Method(String method, String protocol, String host, String urlPath, String body, RequestCallback callback)
    {
        // One leading slash is removed because the home URL is joined directly with the path. For
        // example, "/api/x" becomes "api/x".
        if(!TextUtils.isEmpty(urlPath) && urlPath.startsWith("/"))
        {
            urlPath = urlPath.replaceFirst("/", "");
        }
        String url = CampusUrls.getHomeUrl() +  urlPath;
        if(!TextUtils.isEmpty(protocol) && TextUtils.isEmpty(host))
        {
            if("https".equals(protocol.toLowerCase()))
            {
                url = CampusUrls.getSecureHomeUrl();
                url += urlPath;
            }

        }
        else if(TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host))
        {
            url = "http://" + host + "/" + urlPath;
        }
        else if(!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host))
        {
            url = protocol + "://"  + host + "/" + urlPath;
        }
        Call<ResponseBody> call = null;
        // The method is matched without regard to case, and it must not be null. A method other
        // than get, put, post or delete leaves call null, so nothing is sent and the callback is
        // never notified.
        if("get".equals(method.toLowerCase()))
        {
            call = mAPIService.getByUrl(url);
        }
        else if("put".equals(method.toLowerCase()))
        {
            call = mAPIService.updateByUrl(url, body);
        }
        else if("post".equals(method.toLowerCase()))
        {
            call = mAPIService.postByUrl(url, body);
        }
        else if("delete".equals(method.toLowerCase()))
        {
            call = mAPIService.deleteUrl(url);
        }

        if(call != null)
        {
            // The caller's RequestCallback is set as it is, so it gets the raw BaseRequest with no
            // parsing or failure check.
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        }
    }
}
