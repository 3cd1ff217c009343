/*
 * Fetches a resource from the storage host. The constructor builds a UrlApi on
 * CampusUrls.getStorageUrl(), and sendTask passes a URL parameter to getByUrl, registering the
 * TaskCallback as the task-status listener before HttpManager executes the call.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.UrlApi;
import com.lorvelix.transfer.TaskCallback;

import retrofit2.Call;

public class CampusInfoRequest extends BaseRequest {

	private static final String logTag = CampusInfoRequest.class.getSimpleName();
	private UrlApi campusApi;

	public CampusInfoRequest() {
		campusApi = RestClient.createService(CampusUrls.getStorageUrl(), UrlApi.class, -1, false);
	}

	public void sendTask(String urlParam, TaskCallback<String, Void> cb) {
		Call<ResponseBody> call = campusApi.getByUrl(urlParam);
		setOnTaskStatusListener(cb);
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * Both arguments are ignored, and the storage URL is always returned.
	 */
	public static String getServerUrl(String api, boolean oss_bucket_accelerate) {
		return CampusUrls.getStorageUrl();
	}
}
