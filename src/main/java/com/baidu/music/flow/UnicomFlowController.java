/*
 * Checks in the background whether this device has a flow product and mirrors the answer into
 * shared preferences. startCheckFlowProduct starts the AsyncTask only when the SIM and
 * mobile-network checks both pass. Its onPostExecute then runs on the main thread and either
 * stores the product's phone, timing, status and proxy fields or resets them all.
 */
package com.baidu.music.flow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.music.helper.PreferencesHelper;
import com.baidu.music.model.FlowProduct;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;

public class UnicomFlowController {
	public static final String TAG = "UnicomFlowController";
	private Context mContext;

	public UnicomFlowController(Context context) {
		mContext = context;
	}

	public void startCheckFlowProduct(boolean isNetwork) {
		// When either check fails, nothing runs and preferences keep their previous values.
		if (NetworkUtil.isUniomSim(mContext)
				&& NetworkUtil.isUsingMobileNetwork(mContext)) {
			// The empty array is enough because doInBackground reads no parameters.
			new CheckFlowProduct().execute(new Boolean[0]);
		}
	}

	private class CheckFlowProduct extends AsyncTask<Boolean, Boolean, FlowProduct> {

		@Override
		protected FlowProduct doInBackground(Boolean... params) {
			UnicomFlowHelper unicomFlowHelper = new UnicomFlowHelper();
			// Runs on the background thread because checkFlowProduct performs the remote request.
			return unicomFlowHelper.checkFlowProduct(mContext);
		}

		@Override
		protected void onPostExecute(FlowProduct result) {
			super.onPostExecute(result);
			if (result != null && result.isAvailable()) {
				LogUtil.d(TAG, "check Flow Product!" + result);
				// Only statuses 1, 2 and 3 are saved; any other status, a null result or an
				// unavailable product clears the stored values instead.
				if (result.mUserStatus == 1
						|| result.mUserStatus == 3
						|| result.mUserStatus == 2) {
					saveFlowProduct(result);
				} else {
					resetFlowProduct();
				}
			} else {
				resetFlowProduct();
			}

		}

	}

	/**
	 * Null or empty text fields are stored as empty strings; proxy fields are stored as given, and
	 * both the check-phone and service flags are set true.
	 */
	public void saveFlowProduct(FlowProduct result) {
		if (result != null) {
			PreferencesHelper preference = PreferencesHelper
					.getPreferences(mContext);
			preference
					.setFlowPhone(!TextUtils.isEmpty(result.mPhoneNo) ? result.mPhoneNo
							: "");
			preference
					.setFlowStartTime(!TextUtils.isEmpty(result.mStartTime) ? result.mStartTime
							: "");
			preference
					.setFlowServiceTime(!TextUtils.isEmpty(result.mServiceTime) ? result.mServiceTime
							: "");
			preference
					.setFlowPhoneSign(!TextUtils.isEmpty(result.mPhoneSign) ? result.mPhoneSign
							: "");

			preference.setFlowUserStatus(result.mUserStatus);
			preference.setFlowMemberShip(result.mMemberShip);

			preference.setFlowCheckPhone(true);
			preference.setFlowService(true);

			preference.setFlowProxyUrl(result.mAgentUrl);
			preference.setFlowProxyPort(result.mAgentPort);
			preference.setFlowProxyWapUrl(result.mAgentWapUrl);
			preference.setFlowProxyWapPort(result.mAgentWapPort);
		}
	}

	/**
	 * Status and membership are reset to -1, the text fields to empty, and both flags to false.
	 */
	public void resetFlowProduct() {
		PreferencesHelper preference = PreferencesHelper
				.getPreferences(mContext);
		preference.setFlowPhone("");
		preference.setFlowStartTime("");
		preference.setFlowServiceTime("");
		preference.setFlowPhoneSign("");

		preference.setFlowUserStatus(-1);
		preference.setFlowMemberShip(-1);

		preference.setFlowCheckPhone(false);
		preference.setFlowService(false);

		preference.setFlowProxyUrl("");
		preference.setFlowProxyPort("");
		preference.setFlowProxyWapUrl("");
		preference.setFlowProxyWapPort("");

	}
}
