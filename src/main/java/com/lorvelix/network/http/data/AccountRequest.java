/*
 * Wraps the account endpoints (verification codes, campus and department lookup, registration,
 * login, logout, contact sync and password reset) as one method each. The constructor binds two
 * Retrofit interfaces: accountApi is a RegisterApi on the members URL, and registerApi is a
 * LoginApi on the secure members URL. Every request method builds a Call, often with a JSON body
 * made from a JSONObject or JSONArray, and registers a listener on this request. Only then does it
 * hand the request and the call to HttpManager. Most methods wrap the NetCallback in a
 * NewCommonNetWorkListener that names the success and error classes, logout uses a
 * BooleanNetWorkListener, and syncContacts passes its RequestCallback straight through.
 */
package com.lorvelix.network.http.data;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.NewCommonNetWorkListener;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.LoginApi;
import com.lorvelix.network.http.api.ApiDefinitions.RegisterApi;
import com.lorvelix.network.http.data.result.CampusListResultData;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.network.http.data.result.MayKnowPeopleResultData;
import com.lorvelix.network.http.data.result.RegStep1ResultData;
import com.lorvelix.network.http.data.result.SMSCodeResponseData;
import com.lorvelix.utils.SystemUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 账号系统接口请求
 */
public class AccountRequest extends BaseRequest {

	/**
	 * These are public, non-final strings that match the values listed for sendSmsCode: reg or
	 * resetpwd as the type, and sms or voice as the method.
	 */
	public static String resetPwdType = "resetpwd";
	public static String regType = "reg";
	public static String smsType = "sms";
	public static String voiceType = "voice";

	RegisterApi accountApi;
	LoginApi registerApi;

	public AccountRequest() {
		accountApi = RestClient.create(CampusUrls.getMembersUrl(), RegisterApi.class);
		registerApi = RestClient.create(CampusUrls.getMembersSecureUrl(), LoginApi.class);
	}

	/**
	 * 请求验证码
	 *
	 * @param mobile
	 * @param type   取值: reg/resetpwd 验证类型: 注册/重置登录密码
	 * @param method 取值: voice/sms 获取验证码方式: 语音验证码/短信验证码
	 * @param cb
	 */
	public void sendSmsCode(String mobile, String type, String method, NetCallback<SMSCodeResponseData, String> cb) {
		// The arguments go to the API in the order method, mobile, type, which differs from this
		// method's parameter order.
		Call<ResponseBody> call = accountApi.requestAuthCode(method, mobile, type);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, SMSCodeResponseData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	public void resetPassword(String mobile, String code, NetCallback<BaseResult, String> cb) {
		// Only the code and the mobile number are sent to checkAuthCode, and no new password is
		// part of this request.
		Call<ResponseBody> call = accountApi.checkAuthCode(code, mobile);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, BaseResult.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}


	/**
	 * 将经纬度发往服务器，获取附近的学校列表
	 *
	 * @param lng
	 * @param lat
	 * @param radius
	 * @param cb
	 */
	public void getNearbyCampus(double lng, double lat, int radius, NetCallback<CampusListResultData, String> cb) {
		// The radius is passed through unchanged.
		Call<ResponseBody> call = accountApi.searchNearCampus(lat, lng, radius);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, CampusListResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 搜索学校
	 *
	 * @param name
	 * @param page
	 * @param cb
	 */
	public void getCampusList(String name, int page, NetCallback<CampusListResultData, String> cb) {
		Call<ResponseBody> call = accountApi.searchCampus(name, page);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, CampusListResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 获取系部
	 *
	 * @param id 校园id
	 * @param cb
	 */
	public void getDepartmentList(String id, NetCallback<DepartmentListResultData, String> cb) {
		Call<ResponseBody> call = accountApi.getCampusDepartments(id);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, DepartmentListResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 用户注册
	 *
	 * @param mobile
	 * @param pwd
	 * @param cksn
	 * @param deviceId
	 * @param name
	 * @param gender
	 */
	public void registerAccount(String mobile, String pwd, String cksn, String deviceId, String name, String gender, String birthday, String campus_id, String campusDepId, int entranceYear, int campusType, NetCallback<RegStep1ResultData, String> cb) {

		// Fields are put one by one, and a JSONException is only printed, so the request still
		// goes out with whatever fields were put before it. A null string value, such as a null
		// birthday, removes its key, so that field is left out of the body.
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", mobile);
			obj.put("pwd", pwd);
			obj.put("cksn", cksn);
			obj.put("deviceid", deviceId);
			obj.put("name", name);
			obj.put("gender", gender);
			obj.put("birthday", birthday);
			// The campus fields are sent only as a pair, and only when campus_id is non-empty,
			// with an empty department falling back to "0". For example, campus_id "12" with
			// campusDepId "" sends campus_id "12" and campus_dept_id "0", while an empty campus_id
			// sends neither.
			if (!TextUtils.isEmpty(campus_id)) {
				obj.put("campus_id", campus_id);
				obj.put("campus_dept_id", TextUtils.isEmpty(campusDepId) ? "0" : campusDepId);
			}
			// Entrance year and campus type are always sent, as numbers, even when no campus was
			// chosen.
			obj.put("campus_entrance_year", entranceYear);
			obj.put("campus_type", campusType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getBytes() uses the platform default charset, and the body is labelled application/json
		// with no charset in the media type.
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		// Registration goes through registerApi, the secure-URL interface, not through accountApi.
		Call<ResponseBody> call = registerApi.registerStep1(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, RegStep1ResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 上传头像
	 *
	 * @param avatarUrl
	 * @param cb
	 */
	public void updateAvatar(String avatarUrl, NetCallback<BaseResult, String> cb) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("avatar", avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		// The avatar URL is posted to registerStep2 on accountApi, the plain members URL.
		Call<ResponseBody> call = accountApi.registerStep2(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, BaseResult.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 上传邀请码
	 *
	 * @param inviteSn
	 * @param cb
	 */
	public void submitInviteCode(String inviteSn, NetCallback<BaseResult, String> cb) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("invite_sn", inviteSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		// The invite code is posted as {"invite_sn": ...} to registerStep3 on accountApi.
		Call<ResponseBody> call = accountApi.registerStep3(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, BaseResult.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 登录
	 *
	 * @param login    登录账号
	 * @param pwd
	 * @param deviceId
	 */
	public void login(String login, String pwd, String deviceId, NetCallback<RegStep1ResultData, String> cb) {

		// Login sends the account under the "login" key, together with the password and device id,
		// to the secure-URL interface. The reply is parsed as RegStep1ResultData, the same type
		// that registration returns.
		JSONObject obj = new JSONObject();
		try {
			obj.put("login", login);
			obj.put("pwd", pwd);
			obj.put("deviceid", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = registerApi.login(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, RegStep1ResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

	public void logout(NetCallback<Boolean, String> cb) {
		// The body is always the empty object {}, since nothing is put into obj.
		JSONObject obj = new JSONObject();
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = accountApi.logout(reqBody);
		// The callback receives a Boolean through BooleanNetWorkListener instead of a parsed
		// result class.
		setOnNetworkListener(new BooleanNetWorkListener(cb));
		HttpManager.getInstance().execute(this, call);
	}

	/**
	 * 同步通讯录（新增/删除的联系人）
	 */
	public Call<ResponseBody> syncContacts(String time, String addList, String delList
			, RequestCallback requestCallback) {
		// time and device_id are always sent, while contact_add and contact_del are added only
		// when their strings are non-null, so a sync that only deletes contacts can pass null for
		// addList.
		JSONObject obj = new JSONObject();

		try {
			obj.put("time", time);
			if (addList != null) obj.put("contact_add", addList);
			if (delList != null) obj.put("contact_del", delList);
			// The device id is read from the application context at call time; the caller does not
			// pass it in.
			obj.put("device_id", SystemUtils.getDeviceId(QDApplication.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = accountApi.registerStep4(reqBody);
		// The RequestCallback is registered as it is, without the NewCommonNetWorkListener wrapper
		// that the other methods use.
		setOnNetworkListener(requestCallback);
		HttpManager.getInstance().execute(this, call);
		// The Call is returned so the caller can keep it, for example to cancel it through
		// Retrofit's Call.cancel().
		return call;
	}

	public Call<ResponseBody> getMayKnowPeople(List<String> contactList, NetCallback<MayKnowPeopleResultData, String> cb) {
		JSONArray jsonArray = new JSONArray();

		// Each contact string becomes one array element, so the body is a bare JSON array such as
		// ["a","b"]. An empty list sends [], and a null list throws at size().
		for (int i = 0; i < contactList.size(); i++) {
			jsonArray.put(contactList.get(i));
		}

		byte[] content = jsonArray.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = accountApi.registerStep5(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, MayKnowPeopleResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
		return call;
	}

	public void preRegister(String mobile, String pwd, String cksn, NetCallback<RegStep1ResultData, String> cb) {
		// Sends the mobile number, password and cksn to resetPasswordStep1 on the secure-URL
		// interface, and parses the reply as RegStep1ResultData.
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", mobile);
			obj.put("pwd", pwd);
			obj.put("cksn", cksn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] content = obj.toString().getBytes();
		RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), content);
		Call<ResponseBody> call = registerApi.resetPasswordStep1(reqBody);
		setOnNetworkListener(new NewCommonNetWorkListener<>(cb, RegStep1ResultData.class, String.class));
		HttpManager.getInstance().execute(this, call);
	}

}
