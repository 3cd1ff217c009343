/*
 * Fetches the QR template from the campus host. The caller's own OnNetworkListener receives the
 * finished request and reads the decoded text through getResponseData or getJsonData.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.listener.OnNetworkListener;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions;

import retrofit2.Call;

public class DownloadRequest extends BaseRequest {

    private ApiDefinitions.QrCodeApi api = RestClient.createService(CampusUrls.getCampusUrl(), ApiDefinitions.QrCodeApi.class, -1L, false);

    public void requestData(OnNetworkListener callback) {
        Call<ResponseBody> call = api.getQrTemplate();
        setOnNetworkListener(callback);
        HttpManager.getInstance().execute(this, call);
    }
}
