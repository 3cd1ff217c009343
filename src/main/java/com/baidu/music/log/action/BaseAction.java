/*
 * Builds the request URL for one statistics log action. getUrl joins a fixed base address, a
 * common parameter block and the parameters a subclass supplies. The common block is assembled in
 * a fixed order from key/value segments, mostly produced by LogHelper.getKeyAndValue, and always
 * ends in "&" so the action parameters can follow directly. Subclasses supply getActionCode and
 * getActionParams, and getAction wraps the code as the "action" pair. All fields except
 * mDefaultPid are static, so their values are shared by every action instance.
 */
package com.baidu.music.log.action;

import com.baidu.algorithm.aes.AES;
import com.baidu.music.log.LogHelper;

public abstract class BaseAction implements ILogAction{
	protected static final String TAG_ACTION = "action";
	private static final String BASE_URL = "http://stats.example/v.gif?";
	protected static final String TAG_PID = "pid";
	private static final String TAG_PRODUCT = "type";
	private static final String TAG_DEVICE = "mod";
	private static final String TAG_URL = "url";
	private static final String TAG_FLOW_PNUM = "pnum";
	public static final String TAG_SOFTWARE_VERSION = "v";
	public static final String TAG_MARKET_CHANNEL = "mc";
	private static final String TAG_MARKET_CHANNEL_ENCODE = "mcs";
	public static final String TAG_USER_ID = "luid";
	public static final String GALAXY_UID = "cuid";
	private static final String TAG_NETWORK_STATE = "ns";
	private static final String TAG_UID = "uid";
	public static final String TAG_PUSH_CHANNEL_ID = "tuid";
	public static final String TAG_PUSH_USER_ID = "token";
	public static final String TAG_IS_LOGIN = "islogin";
	private static final String TAG_CARRIOR = "carri";
	private static final String TAG_DEVICE_MODEL = "dm";
	private static final String TAG_CALLAPP = "callapp";
	private static final String TAG_PUSH_FOR_RECTIME = "frompush";
	private static final String TAG_MISPUSH_FOR_RECTIME = "frommispush";
	/**
	 * Starts as an empty string and is shared by every action, so every URL carries the same uid
	 * segment.
	 */
	private static String mUid = "";
	private static String mDeviceModel = "";
	public static String mDefaultCallapp = "";
	private static final String mDefaultProd = "2";
	private static final String mDefaultDev = "android";
	private static final String PRODUCT_TING = "2";
	/**
	 * Instance field rather than a constant, so each action carries its own pid; subclasses can
	 * also replace getPid entirely.
	 */
	private int mDefaultPid = 121;
	
	private static final String mDefaultUrl = "";
	/**
	 * These three have no initializer here, so they are null until something assigns them.
	 */
	private static String mEncodedMc;
	private static String mMc;
	private static String mAppVersion;
	private static final String PARAM_MEID = "MEID";
	private static final String PARAM_IMEI = "IMEI";
	private static final String TAG = "BaseAction";
	
	@Override
	public String getUrl() {
		// The common block ends in "&", so getActionParams must not start with a separator of its
		// own.
		return BASE_URL + getCommonUrl() + getActionParams();
	}
	
	@Override
	public abstract String getActionCode();
	
	protected abstract String getActionParams();

	protected String getCommonUrl() {
		// The segments always appear in this order: pid, product block, url, device, version, uid.
		// With the default pid the first segment is whatever getKeyAndValue returns for ("pid",
		// 121).
		return getPid() + "&" + getProduct() + "&" + getProductUrl()
				+ "&" + getDevice() + "&" + getSoftwareVersion() + "&" + getDeviceUID() + "&";
	}
	
	protected String getPid(){
		return LogHelper.getKeyAndValue(TAG_PID, mDefaultPid);
	}

	/**
	 * Any exception during encryption is swallowed, and the method then returns the empty string
	 * it started with.
	 */
	private static String encodeString(String str) {
		String result = "";
		try {
			result = AES.encrypt("<AES_KEY>", str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private String getMCEncode() {
		return LogHelper.getKeyAndValue(TAG_MARKET_CHANNEL_ENCODE, mEncodedMc);
	}
	private String getProduct() {
		// The product pair is written literally as "type=2" instead of going through
		// getKeyAndValue, and the two market channel segments follow it.
		return TAG_PRODUCT + '=' + PRODUCT_TING + "&" + getMarketChannel() + "&" + getMCEncode();
	}
	protected String getMarketChannel(){
		return LogHelper.getKeyAndValue(TAG_MARKET_CHANNEL, mMc);
	}
	private String getProductUrl() {
		return LogHelper.getKeyAndValue(TAG_URL, mDefaultUrl);
	}

	protected String getDevice() {
		return LogHelper.getKeyAndValue(TAG_DEVICE, mDefaultDev);
	}
	protected String getSoftwareVersion(){
		return LogHelper.getKeyAndValue(TAG_SOFTWARE_VERSION, mAppVersion);
	}

	protected String getDeviceUID() {
		return LogHelper.getKeyAndValue(TAG_UID, mUid);
	}
	
	protected String getAction() {
		String actionValue = getActionCode();
		return LogHelper.getKeyAndValue(TAG_ACTION, actionValue);
	}

}
