/*
 * Fetches filter and paster resources from the home service: the full filter list, one filter by
 * id, and the paster list. Each method asks the ResourceApi proxy for a call, installs a decoding
 * listener, then hands the call with this object to HttpManager. None returns the call, so the
 * caller gets no handle to cancel these requests.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.ResourceApi;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.network.http.data.result.FilterResponseData;
import com.lorvelix.network.http.data.result.PasterList;
import com.lorvelix.network.http.data.result.SingleFilterResponse;

import retrofit2.Call;

public class FilterApi extends BaseRequest {
    private ResourceApi service;

    public FilterApi() {
        service = RestClient.create(CampusUrls.getHomeUrl(), ResourceApi.class);
    }

    public void getFilters(NetCallback<FilterResponseData, String> callback) {
        Call<ResponseBody> call = service.getResourceFilter();
        setOnNetworkListener(new CommonNetWorkListener(callback, FilterResponseData.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void getFilter(int id, NetCallback<Filter, String> callback) {
        Call<ResponseBody> call = service.getResourceDetail(id);
        // The listener decodes a SingleFilterResponse, and FilterCallback unwraps its filter field
        // so the caller receives a Filter.
        setOnNetworkListener(new NewCommonNetWorkListener<>(new FilterCallback(this, callback), SingleFilterResponse.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

    public void getPasters(NetCallback<PasterList, String> callback) {
        Call<ResponseBody> call = service.getPaperResources();
        setOnNetworkListener(new CommonNetWorkListener(callback, PasterList.class, String.class));
        HttpManager.getInstance().execute(this, call);
    }

}
