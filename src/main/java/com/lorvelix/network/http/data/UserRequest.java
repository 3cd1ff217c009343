/*
 * Wraps the user endpoints: reading user info and details by id, updating the profile, searching
 * users, checking a tag and changing the password. Requests go through a UserApi built on the
 * members URL, except that changePassword rebuilds that field on the secure members URL. The
 * single-id reads wrap the id in a list and delegate to the list versions, which post the ids as a
 * JSON array. Profile updates turn the bean into a JSON object in toJsonObject before posting, and
 * each method registers a listener on this request before HttpManager executes the call.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.UserApi;
import com.lorvelix.network.http.data.result.UserDetailListResult;
import com.lorvelix.network.http.data.result.UserInfoListResult;
import com.lorvelix.network.http.data.result.UserResult;
import com.lorvelix.network.http.data.result.UserSearchResult;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
 * 用户体系接口请求封装类
 *
 */
public class UserRequest extends BaseRequest {

	private UserApi userApi;

	public UserRequest() {
		super();
		userApi = RestClient.create(CampusUrls.getMembersUrl(), UserApi.class);
	}

	/**
	 * 根据id获取用户信息
	 *
	 * @param ids
	 * @param cb
	 */
	public void getUserInfo(String ids, NetCallback<UserInfoListResult, String> cb) {
		// The id string is sent as one element and is not split, so "42" becomes the body ["42"].
		List<String> idList = new ArrayList<String>();
		idList.add(ids);
		getUserInfoList(idList, cb);
	}

	public void getUserInfoList(List<String> idList, NetCallback<UserInfoListResult, String> cb) {

		// The list is copied into a JSON array in list order, and an empty list sends [].
		JSONArray jsonArray = new JSONArray(idList);
		byte[] content = jsonArray.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = userApi.getUserInfos(reqBody);
		setOnNetworkListener(new CommonNetWorkListener(cb, UserInfoListResult.class,
				String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 根据id获取用户详情
	 */
	public void getUserDetail(String ids, NetCallback<UserDetailListResult, String> cb) {
		List<String> idList = new ArrayList<String>();
		idList.add(ids);
		getUserDetailList(idList, cb);
	}

	/**
	 * 根据id获取用户详情列表
	 *
	 * @param idList
	 * @param cb
	 */
	public void getUserDetailList(List<String> idList, NetCallback<UserDetailListResult, String> cb) {

		JSONArray jsonArray = new JSONArray(idList);
		byte[] content = jsonArray.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = userApi.getUserDetails(reqBody);
		setOnNetworkListener(new CommonNetWorkListener(cb, UserDetailListResult.class,
				String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(UserInfo userInfo, NetCallback<Boolean, String> cb) {

		// obj stays null only if toJsonObject throws, and in that case nothing is sent and this
		// method never passes anything to cb.
		JSONObject obj = null;
		try {
			obj = toJsonObject(userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			byte[] content = obj.toString().getBytes();
			RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
			Call<ResponseBody> call = userApi.updateUser(reqBody);
			setOnNetworkListener(new BooleanNetWorkListener(cb));
			HttpManager.getInstance().execute(this, call);
		}
	}

	/**
	 * Posts to the same updateUser endpoint as updateUserInfo, but the body is the whole detail
	 * object as Gson writes it.
	 */
	public void updateUserDetail(UserDetail userDetail, NetCallback<Boolean, String> cb) {

		JSONObject obj = null;
		try {
			obj = toJsonObject(userDetail);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			byte[] content = obj.toString().getBytes();
			RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
			Call<ResponseBody> call = userApi.updateUser(reqBody);
			setOnNetworkListener(new BooleanNetWorkListener(cb));
			HttpManager.getInstance().execute(this, call);
		}
	}


	/**
	 * 可以根据性别，系别，校园，姓名来搜索
	 *
	 * @param campus_id
	 * @param campus_dept_id
	 * @param gender
	 * @param name
	 * @param offset
	 * @param limit
	 * @param cb
	 */
	public void searchUsers(String campus_id, String campus_dept_id, String gender, String name, int offset, int limit, NetCallback<UserSearchResult, String> cb) {

		// Filters are added only when non-empty, while offset and limit are always sent. For
		// example, campus_id "5" with everything else empty, offset 0 and limit 20 gives
		// campus_id=5, offset=0 and limit=20.
		LinkedHashMap<String, String> fieldMap = new LinkedHashMap<>();
		if (!TextUtils.isEmpty(campus_id)) {
			fieldMap.put("campus_id", campus_id);
		}
		if (!TextUtils.isEmpty(campus_dept_id)) {
			fieldMap.put("campus_dept_id", campus_dept_id);
		}
		if (!TextUtils.isEmpty(gender)) {
			fieldMap.put("gender", gender);
		}
		if (!TextUtils.isEmpty(name)) {
			fieldMap.put("name", name);
		}
		fieldMap.put("offset", String.valueOf(offset));
		fieldMap.put("limit", String.valueOf(limit));
		Call<ResponseBody> call = userApi.searchUsers(fieldMap);
		setOnNetworkListener(new CommonNetWorkListener(cb, UserSearchResult.class,
				String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * Builds the update body in one of three ways. A UserInfo is copied field by field with nulls
	 * left out, a UserDetail goes through Gson and is reparsed into a JSONObject, and any other
	 * object gives an empty object.
	 */
	private JSONObject toJsonObject(Object bean) throws JSONException {
		JSONObject obj = new JSONObject();
		if (bean instanceof UserInfo) {
			UserInfo userInfo = (UserInfo) bean;
			// Logs the whole UserInfo through its toString() before the body is built.
			LogUtils.log(TAG, "userInfo >>> " + userInfo.toString());
			if (userInfo.name != null) {
				obj.put("name", userInfo.name);
			}
			if (userInfo.gender != null) {
				obj.put("gender", userInfo.gender);
			}
			if (userInfo.avatar != null) {
				obj.put("avatar", userInfo.avatar);
			}
			if (userInfo.birthday != null) {
				obj.put("birthday", userInfo.birthday);
			}
			if (userInfo.zodiac != null) {
				obj.put("zodiac", userInfo.zodiac);
			}
			if (userInfo.status != null) {
				obj.put("status", userInfo.status);
			}
			// The campus id and department are written as a pair, with an empty department sent as
			// "0", the same rule that registerAccount in AccountRequest uses.
			if (!TextUtils.isEmpty(userInfo.campus_id)) {
				obj.put("campus_id", userInfo.campus_id);
				obj.put("campus_dept_id", TextUtils.isEmpty(userInfo.campus_dept_id) ? "0" : userInfo.campus_dept_id);
			}

			if (userInfo.campus_type != null) {
				obj.put("campus_type", userInfo.campus_type);
			}
			if (userInfo.campus_entrance_year != null) {
				obj.put("campus_entrance_year", userInfo.campus_entrance_year);
			}
			if (userInfo.screenshot_num != null) {
				obj.put("screenshot_num", userInfo.screenshot_num);
			}
			if (userInfo.privacy_comment != null) {
				obj.put("privacy_comment", userInfo.privacy_comment);
			}
			if (userInfo.privacy_msg != null) {
				obj.put("privacy_msg", userInfo.privacy_msg);
			}
			if (userInfo.privacy_story != null) {
				obj.put("privacy_story", userInfo.privacy_story);
			}
			if (userInfo.stranger_view_story != null) {
				obj.put("stranger_view_story", userInfo.stranger_view_story);
			}
			// grade is left out when it equals 0, so a zero grade is never sent.
			if (userInfo.grade != 0) {
				obj.put("grade", userInfo.grade);
			}

		} else if (bean instanceof UserDetail) {
			UserDetail userDetail = (UserDetail) bean;
			if (userDetail != null) {

				// Gson leaves out null fields by default, so only the fields of the detail that
				// are set appear in the body.
				Gson lGson = new Gson();
				String lJson = lGson.toJson(userDetail);
				obj = new JSONObject(lJson);
			}
		}
		return obj;
	}

	public Call<?> getUserTag(String tag, NetCallback<String, String> cb) {
		// The tag is passed to checkUserLogin and the reply reaches cb as a String. The Call is
		// returned so that it can be kept or cancelled.
		Call<ResponseBody> call = userApi.checkUserLogin(tag);
		setOnNetworkListener(new CommonNetWorkListener(cb, String.class, String.class));
		HttpManager.getInstance().execute(this, call);
		return call;
	}

	/**
	 * 用户修改密码
	 *
	 * @param oldPwd
	 * @param newPwd
	 * @param cb
	 */
	public void changePassword(String oldPwd, String newPwd, NetCallback<UserResult, String> cb) {
		// This replaces the userApi field, so every later call on this same instance also goes to
		// the secure members URL.
		userApi = RestClient.create(CampusUrls.getMembersSecureUrl(), UserApi.class);
		JSONObject obj = new JSONObject();
		// Building and sending share one try block, so a JSONException means no request is made.
		try {
			obj.put("old_pwd", oldPwd);
			obj.put("pwd", newPwd);
			byte[] content = obj.toString().getBytes();
			RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
			Call<ResponseBody> call = userApi.changePassword(reqBody);
			setOnNetworkListener(new CommonNetWorkListener(cb, UserResult.class, String.class));
			HttpManager.getInstance().execute(this, call);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
