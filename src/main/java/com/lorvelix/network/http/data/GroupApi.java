/*
 * Manages chat groups on the members service: creating them, changing one setting at a time,
 * reading info, lists and members, adding and removing members, quitting, and fetching details
 * through joinByQr. Writes other than creation put group_id in a JSON body, encode it as
 * application/json bytes and pick a GroupApi proxy call, while reads pass any id straight to the
 * proxy. Each method installs a listener on this request object, then gives the call and this
 * object to HttpManager. Updates, member changes and quitting report a Boolean through
 * BooleanNetWorkListener; creation and reads decode into GroupInfoResult, GroupInfoListResult or
 * GroupMemberListResult.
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
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.result.GroupInfoListResult;
import com.lorvelix.network.http.data.result.GroupMemberListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GroupApi extends BaseRequest {
    private ApiDefinitions.GroupApi service;

    public GroupApi() {
        service = RestClient.create(CampusUrls.getMembersUrl(), ApiDefinitions.GroupApi.class);
    }

    /**
     * Shortcut that creates a group with type 0 and qr_code 1.
     */
    public void createGroup(
            String name,
            String clientId,
            JSONArray memberList,
            NetCallback<GroupInfoResult, String> callback
    ) {
        createGroupDetailed(name, 0, clientId, 1, 50, memberList, callback);
    }

    /**
     * Returns nothing; the body carries name, type, client_id, qr_code and member_list, and the
     * created group arrives in the callback as a GroupInfoResult whose info field holds it.
     */
    public void createGroupDetailed(
            String name,
            int type,
            String clientId,
            int qrCode,
            int maxQuantity,
            JSONArray memberList,
            NetCallback<GroupInfoResult, String> callback
    ) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("type", type);
            jsonObject.put("client_id", clientId);
            jsonObject.put("qr_code", qrCode);
            // memberList is put as a JSONArray, so it nests as an array in the body; a null list
            // leaves member_list out because put removes names for null.
            jsonObject.put("member_list", memberList);

            // A JSONException anywhere above ends the method: nothing is sent and the callback is
            // not called.
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.addGroup(body);
            // Set before execute, so the listener that decodes GroupInfoResult is in place when
            // HttpManager receives this object.
            setOnNetworkListener(new CommonNetWorkListener(callback, GroupInfoResult.class, String.class));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next four setters each send group_id plus one field to the same updateGroup
     * call, so the bodies differ only in that field, e.g. {"group_id":"g1","qr_code":0}.
     */
    public void setGroupQrCodeEnabled(String groupId, int qrCode, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("qr_code", qrCode);

            // The bytes use the platform default charset and are labelled application/json.
            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * top is sent as the integer given; no range check happens here.
     */
    public void setGroupTop(String groupId, int top, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("top", top);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * receive_notify is passed through unchanged as an integer.
     */
    public void setNotifyEnabled(String groupId, int receiveNotify, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("receive_notify", receiveNotify);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null groupName leaves name out of the body, so only group_id is sent.
     */
    public void renameGroup(String groupId, String groupName, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("name", groupName);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nickName under the nickname key; a null value drops the key.
     */
    public void setNickname(String groupId, String nickName, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("nickname", nickName);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.updateGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one group and decodes the reply into GroupInfoResult through CommonNetWorkListener;
     * getGroupDetail below uses the generic listener instead.
     */
    public void getGroupInfo(String groupId, final NetCallback<GroupInfoResult, String> callback) {
        Call<ResponseBody> call = service.getGroupInfo(groupId);
        setOnNetworkListener(new CommonNetWorkListener(callback, GroupInfoResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * Lists groups with no arguments; the reply decodes into GroupInfoListResult.
     */
    public void getGroupList(NetCallback<GroupInfoListResult, String> callback) {
        Call<ResponseBody> call = service.listGroups();
        setOnNetworkListener(new CommonNetWorkListener(callback, GroupInfoListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * The group id goes straight to the proxy, and members decode into GroupMemberListResult.
     */
    public void getGroupMembers(String groupId, NetCallback<GroupMemberListResult, String> callback) {
        Call<ResponseBody> call = service.getGroupMembers(groupId);
        setOnNetworkListener(new CommonNetWorkListener(callback, GroupMemberListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * The body is group_id plus member_list as a nested array, sent to addMembers;
     * removeGroupMembers below builds the same shape.
     */
    public void addGroupMembers(String groupId, JSONArray memberList, final NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("member_list", memberList);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.addMembers(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addGroupMembers, but with the deleteMembers call.
     */
    public void removeGroupMembers(String groupId, JSONArray memberList, NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("member_list", memberList);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.deleteMembers(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body holds only group_id.
     */
    public void quitGroup(String groupId, final NetCallback<Boolean, String> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);

            byte[] bytes = jsonObject.toString().getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);
            Call<ResponseBody> call = service.quitGroup(body);
            setOnNetworkListener(new BooleanNetWorkListener(callback));
            HttpManager.getInstance().execute(this, call);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is sent through the joinByQr proxy call, and the reply decodes into GroupInfoResult
     * via NewCommonNetWorkListener.
     */
    public void getGroupDetail(String groupId, final NetCallback<GroupInfoResult, String> callback) {
        Call<ResponseBody> call = service.joinByQr(groupId);
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback, GroupInfoResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }
}
