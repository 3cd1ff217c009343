/*
 * Starts follower requests against the members service: a page of followers, the new-follower
 * count, sending a follower message, marking messages read and updating message state. Each method
 * gets a Retrofit call from the FollowerApi proxy, installs a listener on this request object
 * through the inherited setter, and only then passes the call and this object to the shared
 * HttpManager. NetCallback users are wrapped in listeners told which result and error classes to
 * decode into, while RequestCallback users are installed as given. Only the two reads return their
 * call.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.FollowerApi;
import com.lorvelix.network.http.data.result.FansListResult;
import com.lorvelix.network.http.data.result.NewFansCountResult;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FansApi extends BaseRequest {
    private FollowerApi service;

    /**
     * Bound once to the members base URL; every request from this instance uses it.
     */
    public FansApi() {
        service = RestClient.create(CampusUrls.getMembersUrl(), FollowerApi.class);
    }

    /**
     * Requests one page of followers. flag, offset, limit and order go out as a query map in that
     * insertion order. The call is returned so the caller can cancel it.
     */
    public Call<?> getFansList(int flag, int offset, int limit, int order, NetCallback<FansListResult, String> callback) {
          LinkedHashMap<String, String> followerMap = new LinkedHashMap<>();
          followerMap.put("flag", String.valueOf(flag));
          followerMap.put("offset", String.valueOf(offset));
          followerMap.put("limit", String.valueOf(limit));
          followerMap.put("order", String.valueOf(order));
          // Retrofit builds the call without sending it; it reaches HttpManager only after the
          // listener is in place.
          Call<ResponseBody> call = service.listFollowers(followerMap);
          setOnNetworkListener(new CommonNetWorkListener(callback, FansListResult.class, String.class));
          HttpManager.getInstance().execute(this, call);
          return call;
      }

    public Call<?> getNewFansCount(NetCallback<NewFansCountResult, String> callback) {
        Call<ResponseBody> call = service.getNewFollowerCount();
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, NewFansCountResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
        return call;
    }

    /**
     * message_type, message_body and message_extra come from messageTypeqd, msg and log; a null
     * string drops its key, since JSONObject.put removes names for null. On a JSONException
     * nothing is sent and the callback is never called.
     */
    public void sendFollowerMessage(int flag, String msg, String messageTypeqd, String log, RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_type", messageTypeqd);
            jsonObject.put("message_body", msg);
            jsonObject.put("message_extra", log);
            // bin_body is always the integer 1.
            jsonObject.put("bin_body",1);
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.sendFollowerMsg(flag, body);
            setOnNetworkListener(callback);
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No body: the three values go straight to the proxy method.
     */
    public void markMsgRead(String archLogVersion, String ownJid, int typeRead, RequestCallback callback) {
        Call<ResponseBody> call = service.markMsgRead(archLogVersion, ownJid, typeRead);
        setOnNetworkListener(callback);
        HttpManager.getInstance().execute(this, call);
    }

    public void updateMsgStat(JSONArray jsonArray, RequestCallback callback) {
        byte[] bytes = jsonArray.toString().getBytes();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
        Call<ResponseBody> call = service.updateMsgStat(body);
        setOnNetworkListener(callback);
        HttpManager.getInstance().execute(this, call);
    }
}
