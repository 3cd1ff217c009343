/*
 * Fetches information for a school by calling getWeather on a WeatherApi bound to the home URL,
 * passing the school id unchanged. The result reaches the callback as a String through
 * CommonNetWorkListener.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.WeatherApi;

import retrofit2.Call;

public class SchoolRequest extends BaseRequest {

	private WeatherApi schoolApi;

	public SchoolRequest() {
		schoolApi = RestClient.create(CampusUrls.getHomeUrl(), WeatherApi.class);
	}

	public void getSchoolInfo(String schoolId, NetCallback<String, String> cb) {

		Call<ResponseBody> call = schoolApi.getWeather(schoolId);
		setOnNetworkListener(new CommonNetWorkListener(cb, String.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

}
