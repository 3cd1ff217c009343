/*
 * Calls the music API on the storage host for BGM lists and edits. Each method builds a Retrofit
 * call and installs a CommonNetWorkListener that converts the response into the given result type
 * for the callback. It then passes this request and the call to HttpManager. The listener field is
 * shared by all four methods, so starting a second call on the same instance before the first
 * finishes replaces the listener the first response will reach.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.result.MyBGMListResultData;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BgmRequest extends BaseRequest {
    ApiDefinitions.MusicApi api = RestClient.create(CampusUrls.getStorageUrl(), ApiDefinitions.MusicApi.class);

    //最新收藏的BGM列表
    public void getMyBgmList(NetCallback<MyBGMListResultData, String> callback) {
        Call<ResponseBody> call = api.getBgmCollection();
        setOnNetworkListener(new CommonNetWorkListener(callback, MyBGMListResultData.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    //获取bgm列表
    public void getBgmList(NetCallback<MyBGMListResultData, String> callback) {
        Call<ResponseBody> call = api.getStoryBgm();
        setOnNetworkListener(new CommonNetWorkListener(callback, MyBGMListResultData.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    //收藏bgm
    public void renameBgm(String uuid, String name, NetCallback<BaseResult, String> callback) {
        // The body is {"name": name}, sent as application/json, while uuid goes to collectBgm as a
        // separate argument. If put throws, the trace is printed and an empty object is sent.
        JSONObject data = new JSONObject();
        try {
            data.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] array = data.toString().getBytes();
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), array);
        Call<ResponseBody> call = api.collectBgm(uuid, param);
        setOnNetworkListener(new CommonNetWorkListener(callback, BaseResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    //用户上传bgm
    public void uploadBgm(String res, String name,NetCallback<BaseResult, String> callback) {
        // The body is {"res": res, "name": name}, encoded with getBytes() and sent as
        // application/json to setStoryBgm; a failed put leaves out that key and the rest is still
        // sent.
        JSONObject data = new JSONObject();
        try {
            data.put("res", res);
            data.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] array = data.toString().getBytes();
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), array);
        Call<ResponseBody> call = api.setStoryBgm(param);
        setOnNetworkListener(new CommonNetWorkListener(callback, BaseResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }


}
