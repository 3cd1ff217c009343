/*
 * Reads and updates the user's notification settings on the members URL. getNotifySettings parses
 * the reply into NotifySettingResult and returns the Call so the caller can keep or cancel it.
 * updateNotifySettings serialises a NotifySetting with Gson and reports only success or failure,
 * through a Boolean.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.StoryServices.NotifySettingApi;
import com.lorvelix.network.http.data.result.NotifySetting;
import com.lorvelix.network.http.data.result.NotifySettingResult;
import com.google.gson.GsonBuilder;

import retrofit2.Call;

public class NotifySettingRequest extends BaseRequest {

	NotifySettingApi notifyApi;

	public NotifySettingRequest() {
		notifyApi = RestClient.create(CampusUrls.getMembersUrl(), NotifySettingApi.class);
	}

	public Call<?> getNotifySettings(NetCallback<NotifySettingResult, String> cb) {
		Call<ResponseBody> call = notifyApi.getNotifySetting();
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, NotifySettingResult.class, String.class));
		HttpManager.getInstance().execute(this, call);
		return call;
	}

	public void updateNotifySettings(NotifySetting setting, NetCallback<Boolean, String> cb) {
		// A default Gson leaves out null fields, so any setting left null on the object is not
		// part of the JSON string.
		String json = new GsonBuilder().create().toJson(setting);
		Call<ResponseBody> call = notifyApi.updateNotifySetting(json);
		setOnNetworkListener(new BooleanNetWorkListener(cb));
		HttpManager.getInstance().execute(this, call);
	}
}
