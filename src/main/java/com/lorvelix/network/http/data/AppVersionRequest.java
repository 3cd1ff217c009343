/*
 * Fetches the app version from the home host. requestAppVersion builds the call from a Retrofit
 * API created with this instance, and installs a listener that turns the response into an
 * AppVersionResult for the callback. It then hands the request and call to HttpManager and returns
 * the same call to the caller.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;
import com.lorvelix.network.http.data.result.AppVersionResult;

import retrofit2.Call;

public class AppVersionRequest extends BaseRequest {
    private ApiDefinitions.AppVersionApi api = RestClient.create(CampusUrls.getHomeUrl(), ApiDefinitions.AppVersionApi.class);

    public Call<?> requestAppVersion(NetCallback<AppVersionResult,String> callback){
        Call<ResponseBody> callResponse = api.getAppVersion();
        setOnNetworkListener(new NewCommonNetWorkListener<>(callback,AppVersionResult.class,String.class));
        HttpManager.getInstance().execute(this, callResponse);
        return callResponse;
    }
}
