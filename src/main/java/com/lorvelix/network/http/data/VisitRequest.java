/*
 * Lists the visits for one user. The constructor binds a VisitApi to the members URL, and
 * getVisitList passes the user id to listVisits, with the reply parsed as VisitListResult through
 * CommonNetWorkListener before the callback sees it.
 */
package com.lorvelix.network.http.data;

import okhttp3.ResponseBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.VisitApi;
import com.lorvelix.network.http.data.result.VisitListResult;

import retrofit2.Call;

public class VisitRequest extends BaseRequest {

	private VisitApi visitApi;

	public VisitRequest() {
		visitApi = RestClient.create(CampusUrls.getMembersUrl(), VisitApi.class);
	}

	public void getVisitList(String userid, NetCallback<VisitListResult, String> cb) {
		Call<ResponseBody> call = visitApi.listVisits(userid);
		setOnNetworkListener(new CommonNetWorkListener(cb, VisitListResult.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}
}
