/*
 * Manages the blacklist on the members host. getBlackList lists entries of the given type into a
 * BlackListResult. Add and remove send a JSON array of jids and report only success or failure as
 * a Boolean through BooleanNetWorkListener. Each method sets the shared listener and hands this
 * request and its call to HttpManager.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.result.BlackListResult;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;

public class BlackListRequest  extends BaseRequest {

    private ApiDefinitions.BlacklistApi api = RestClient.create(
            CampusUrls.getMembersUrl(), ApiDefinitions.BlacklistApi.class);

    public void getBlackList(int type, NetCallback<BlackListResult, String> listener) {
        Call<ResponseBody> call = api.listBlacklist(type);
        setOnNetworkListener(new NewCommonNetWorkListener<>(listener, BlackListResult.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void addToBlackList(List<String> jids, NetCallback<Boolean, String> listener) {
        // Each jid becomes a string element, e.g. ["a","b"]; an empty list sends [].
        JSONArray data = new JSONArray(jids);
        byte[] array = data.toString().getBytes();
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), array);
        Call<ResponseBody> call = api.addBlacklist(param);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        HttpManager.getInstance().execute(this, call);
    }

    /**
     * Uses the same body format as addToBlackList, but sends it to cancelBlacklist.
     */
    public void removeFromBlackList(List<String> jids, NetCallback<Boolean, String> listener) {
        JSONArray data = new JSONArray(jids);
        byte[] array = data.toString().getBytes();
        RequestBody param = RequestBody.create(MediaType.parse("application/json"), array);
        Call<ResponseBody> call = api.cancelBlacklist(param);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        HttpManager.getInstance().execute(this, call);
    }

}
