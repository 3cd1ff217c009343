/*
 * Issues friend requests to the members service: listing friends page by page, adding and removing
 * friends, fetching recommendations and friend scores, and a check call sent with a friend id.
 * Bodies are JSON objects or arrays encoded to bytes and sent as application/json. Each method
 * gets a call from the FriendApi proxy, sets a listener on this request object, then passes the
 * call and this object to HttpManager. Boolean outcomes go through BooleanNetWorkListener, other
 * results through listeners told which class to decode. Only the two list methods return the call.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.result.FriendListResult;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.network.http.data.result.RecommandFriendResultData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FriendApi extends BaseRequest {
    ApiDefinitions.FriendApi service;

    public FriendApi() {
        service = RestClient.create(CampusUrls.getMembersUrl(), ApiDefinitions.FriendApi.class);
    }

    public Call<?> getFriendList(String ownJid, NetCallback<FriendListResult, String> callback) {
        // Shortcut for the first page: flag 0, offset 0 and limit 1024.
        return getFriendListPage(ownJid, 0, 0, 1024, callback);
    }

    public Call<?> getFriendListPage(String ownJid, int flag, int offset, int limit, NetCallback<FriendListResult, String> callback) {
          // The LinkedHashMap keeps jid, flag, offset and limit in this insertion order for the
          // query.
          LinkedHashMap<String, String> map = new LinkedHashMap<>();
          map.put("jid", ownJid);
          map.put("flag", String.valueOf(flag));
          map.put("offset", String.valueOf(offset));
          map.put("limit", String.valueOf(limit));
          Call<ResponseBody> call = service.listFriends(map);
          setOnNetworkListener(new CommonNetWorkListener(callback, FriendListResult.class, String.class));
          HttpManager.getInstance().execute(this, call);
          return call;
      }

    public void addFriend(String friendJid, NetCallback<Boolean, String> callback) {
        JSONObject jsonObject = new JSONObject();
        // The try covers only the put, so the body is still built and the request still sent after
        // a JSONException, with whatever the object then holds.
        try {
            jsonObject.put("fjid", friendJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] bytes = jsonObject.toString().getBytes();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
        Call<ResponseBody> call = service.addFriend(body);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * Wraps one id in a list and reuses the batch delete, so single and bulk removal share the
     * cancelFriend call.
     */
    public void removeFriend(String friendJid, NetCallback<Boolean, String> callback) {
        ArrayList<String> arr = new ArrayList<>();
        arr.add(friendJid);
        deleteFriends(arr, callback);
    }

    public void deleteFriends(ArrayList<String> friendJids, NetCallback<Boolean, String> callback) {
        // JSONArray copies the list's elements, giving a body such as ["a","b"] for two ids; an
        // empty list sends [].
        JSONArray jsArray = new JSONArray(friendJids);
        byte[] bytes = jsArray.toString().getBytes();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
        Call<ResponseBody> call = service.cancelFriend(body);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        HttpManager.getInstance().execute(this, call);
    }

    public void getRecommendFriends(String jids[], NetCallback<RecommandFriendResultData, String> callback) {
        // Copies each id into a JSON array in order; a null jids array throws here before anything
        // is sent.
        JSONArray array = new JSONArray();
        for (int i = 0; i < jids.length; i++) {
            array.put(jids[i]);
        }
        byte[] bytes = array.toString().getBytes();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
        Call<ResponseBody> call = service.recommendFriend(body);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, RecommandFriendResultData.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * The signed-in user's score, the share of users it beats and the buddies' scores (read by
     * MyScoreActivity).
     */
    public void getFriendScore(NetCallback<FriendScoreResult, String> callback) {
        // The call is created inline and not returned, after the listener is set.
        setOnNetworkListener(new CommonNetWorkListener(callback, FriendScoreResult.class, String.class));
        HttpManager.getInstance().execute(this, service.getFriendScore());
    }

    /**
     * Posts {"fjid": friendJid} to the setNoRecommend call and decodes the reply into a plain
     * BaseResult; as in addFriend, the request goes out even if the put fails.
     */
    public void checkFriend(String friendJid, NetCallback<BaseResult, String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fjid", friendJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] bytes = jsonObject.toString().getBytes();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
        Call<ResponseBody> call = service.setNoRecommend(body);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, BaseResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }
}
