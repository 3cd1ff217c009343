/*
 * Asks a remote service for this device's flow product and keeps a per-phone record of flow
 * settings in a serialized cache file. checkFlowProduct identifies the caller by the saved phone
 * number or, if there is none, by a newly generated key, and adds the IMSI when available.
 * DataAcquirer then fetches the FlowProduct. saveFlowStatus reads the stored list through
 * loadFlowStatus, replaces or appends the entry for the saved phone using current preference
 * values, and rewrites the whole list wrapped in a FlowObject.
 */
package com.baidu.music.flow;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.PreferencesHelper;
import com.baidu.music.model.FlowObject;
import com.baidu.music.model.FlowProduct;
import com.baidu.music.player.Configuration;
import com.baidu.music.util.DeviceUtil;
import com.baidu.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnicomFlowHelper {
	/**
	 * Appended straight onto the cache path by both file methods, with no separator added.
	 */
	private static final String mFlowName = "flow";

	public FlowProduct checkFlowProduct(Context context) {
		final Map<String, String> params = new HashMap<String, String>();
		String phone = PreferencesHelper.getPreferences(context).getFlowPhone();
		// Exactly one identifier is sent: a saved phone number takes precedence over the generated
		// key.
		if (!TextUtils.isEmpty(phone)) {
			params.put("phone_no", phone);
		} else {
			// Because it includes the current time, a different key is produced on every call.
			String unikey = getUnikey(context);
			params.put("unikey", unikey);
		}
		String imsi = DeviceUtil.getImsi(context);
		if (!TextUtils.isEmpty(imsi)) {
			params.put("imsi", imsi);
		}

		final DataAcquirer<FlowProduct> dataAcquirerFlow = new DataAcquirer<FlowProduct>();
		FlowProduct flowProduct = new FlowProduct();
		String url = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=android&version=5.5.2.3&"
				+ "method=baidu.ting.flow.checkProduct&";
		// Whatever DataAcquirer returns, including null, goes back to the caller unchanged.
		final FlowProduct result = dataAcquirerFlow.acquire(context, url,
				params, flowProduct, 0L);
		return result;
	}

	private String getUnikey(Context context) {
		long time = new Date().getTime();
		DeviceUtil device = new DeviceUtil(context);
		String imei = device.getDeviceId();
		// For example, time 1000 and device id "abc" give the uppercased MD5 of "1000abc".
		return MD5Util.encode(String.valueOf(time) + imei).toUpperCase();
	}

	public static void saveFlowStatus(Context context) {
		PreferencesHelper preference = PreferencesHelper
				.getPreferences(context);
		List<FlowProduct> list = null;
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			list = loadFlowStatus(context);
			// A null from loadFlowStatus, which covers a missing or unreadable file, takes the
			// same branch as an empty list.
			if (list != null && list.size() != 0) {
				int index = 0;
				boolean isInsertFlag = true;
				Iterator<FlowProduct> iterator = list.iterator();
				while (iterator.hasNext()) {
					FlowProduct product = iterator.next();
					// Every entry is compared with the saved phone; if several match, index ends
					// at the last one.
					if (product.mPhoneNo.equals(preference.getFlowPhone())) {
						index = list.indexOf(product);
						isInsertFlag = false;
					}
				}

				FlowProduct product = new FlowProduct();
				product.mPhoneNo = preference.getFlowPhone();
				product.mUserStatus = preference.getFlowUserStatus();
				product.mAgentUrl = preference.getFlowProxyUrl();
				product.mAgentPort = preference.getFlowProxyPort();
				product.mAgentWapUrl = preference.getFlowProxyWapUrl();
				product.mAgentWapPort = preference.getFlowProxyWapPort();
				product.mImsi = DeviceUtil.getImsi(context);
				// The old entry is removed and the new one appended, so an updated phone moves to
				// the end of the list.
				if (!isInsertFlag) {
					list.remove(index);
				}
				list.add(product);
			} else {
				// With no stored list and no saved phone, nothing is written.
				if (!TextUtils.isEmpty(preference.getFlowPhone())) {
					list = new ArrayList<FlowProduct>();
				} else {
					return;
				}
				FlowProduct product = new FlowProduct();
				product.mPhoneNo = preference.getFlowPhone();
				product.mUserStatus = preference.getFlowUserStatus();
				product.mAgentUrl = preference.getFlowProxyUrl();
				product.mAgentPort = preference.getFlowProxyPort();
				product.mAgentWapUrl = preference.getFlowProxyWapUrl();
				product.mAgentWapPort = preference.getFlowProxyWapPort();
				product.mImsi = DeviceUtil.getImsi(context);
				list.add(product);
			}
			FlowObject flowObject = new FlowObject(list);
			// The file is overwritten each time with the complete list.
			fileOutputStream = new FileOutputStream(Configuration.getInstance(
					context).getCachePath()
					+ mFlowName);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(flowObject);
			objectOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the stored list, or null when the file is absent or cannot be read or cast; callers
	 * must handle null.
	 */
	public static List<FlowProduct> loadFlowStatus(Context context) {
		List<FlowProduct> localList = new ArrayList<FlowProduct>();
		File localFile = new File(Configuration.getInstance(context)
				.getCachePath() + mFlowName);
		if (localFile.exists()) {
			FileInputStream fileInputStream = null;
			ObjectInputStream objectInputStream = null;
			try {
				fileInputStream = new FileInputStream(localFile);
				objectInputStream = new ObjectInputStream(fileInputStream);
				// A file holding any other type throws ClassCastException here, which the catch
				// turns into a null result.
				FlowObject listChecker = (FlowObject) objectInputStream
						.readObject();
				synchronized (localList) {
					localList = listChecker.mList;
				}
				return localList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

}
