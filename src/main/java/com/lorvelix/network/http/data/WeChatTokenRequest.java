package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.HttpManager;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.api.ApiDefinitions.WechatApi;
import com.lorvelix.network.http.data.result.WXTokenInfo;

public class WeChatTokenRequest extends BaseRequest {

	private WechatApi wxApi;

	public WeChatTokenRequest() {
		// The WeChat API host is the setting "wechat.api" (the sign-in stand-in's on this machine),
		// apart from CampusUrls.
		wxApi = RestClient.create(System.getProperty("wechat.api", "https://api.weixin.qq.com/") + "sns/", WechatApi.class);
	}

	/**
	 * 获取微信token
	 *
	 * @param code
	 * @param cb
	 */
	public void getWXToken(String code, NetCallback<WXTokenInfo, String> cb) {
		// Both token calls parse the reply into WXTokenInfo through CommonNetWorkListener.
		setOnNetworkListener(new CommonNetWorkListener(cb, WXTokenInfo.class,
				String.class));

		HttpManager.getInstance().execute(this, wxApi.getAccessToken(code));
	}

	/**
	 * 刷新微信token
	 *
	 * @param code
	 * @param cb
	 */
	public void refreshWXToken(String code, NetCallback<WXTokenInfo, String> cb) {
		setOnNetworkListener(new CommonNetWorkListener(cb, WXTokenInfo.class,
				String.class));

		HttpManager.getInstance().execute(this, wxApi.refreshAccessToken(code));
	}
}
