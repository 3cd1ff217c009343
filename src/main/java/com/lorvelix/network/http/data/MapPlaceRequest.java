/*
 * Queries a map place service whose base URL comes from a system property with a fallback,
 * followed by "place/". Each method fills an ordered query map, registers the caller's
 * RequestCallback and hands the call to HttpManager. getNearbyPlaces sends only the key, the
 * output format and the location to geocode, while searchPlaces adds paging, radius, scope and the
 * search text.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.MapApi;

import java.util.LinkedHashMap;

import retrofit2.Call;

/**
 * 百度地图搜索周边的位置点
 */
public class MapPlaceRequest extends BaseRequest {

	private MapApi mapApi;

	public MapPlaceRequest() {
		// The map service's address is the setting "baidu.map.api" (the stand-in's on this machine).
		mapApi = RestClient.createService(System.getProperty("baidu.map.api", "http://api.map.baidu.com/") + "place/", MapApi.class, -1, false);
	}

	public void getNearbyPlaces(Double latitude, Double longitude, RequestCallback cb) {
		// A LinkedHashMap keeps the parameters in insertion order, so they are handed to the API
		// in the order they are put.
		LinkedHashMap<String, String> qyParam = new LinkedHashMap<String, String>();
		qyParam.put("ak", "YOUR_BAIDU_MAP_AK");
		qyParam.put("output", "json");
		// The location is latitude then longitude, joined by a comma: 31.2 and 121.5 give
		// "31.2,121.5", and a null Double becomes the text "null".
		qyParam.put("location", latitude + "," + longitude);
		Call<ResponseBody> call = mapApi.geocode(qyParam);
		setOnNetworkListener(cb);
		HttpManager.getInstance().execute(this, call);
	}

	public void searchPlaces(String query, Double latitude, Double longitude, int radius, int scope, int page_size, int page_num, RequestCallback cb) {
		LinkedHashMap<String, String> qyParam = new LinkedHashMap<String, String>();
		qyParam.put("ak", "YOUR_BAIDU_MAP_AK");
		qyParam.put("output", "json");
		qyParam.put("page_size", String.valueOf(page_size));
		qyParam.put("page_num", String.valueOf(page_num));
		qyParam.put("location", latitude + "," + longitude);
		qyParam.put("radius", String.valueOf(radius));
		qyParam.put("scope", String.valueOf(scope));
		qyParam.put("query", query);
		Call<ResponseBody> call = mapApi.searchPlaces(qyParam);
		setOnNetworkListener(cb);
		HttpManager.getInstance().execute(this, call);
	}

}
