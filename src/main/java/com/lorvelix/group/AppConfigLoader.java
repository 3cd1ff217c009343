/*
 * Starts a DownloadRequest and passes its outcome to the caller's ResponseCallback through an
 * AppConfigCallback. One instance is created on first use and then shared.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.DownloadRequest;

public class AppConfigLoader {

	private static final String TAG = AppConfigLoader.class.getSimpleName();

	private static AppConfigLoader instance;

	public static AppConfigLoader getInstance(){
		// Locking the class object means only one instance is created even when the first calls
		// race on several threads.
		synchronized(AppConfigLoader.class){
			if(null == instance){
				instance = new AppConfigLoader();
			}
			return instance;
		}
	}

	private AppConfigLoader(){}

	public void load(final ResponseCallback callback) {
		DownloadRequest request = new DownloadRequest();

		request.requestData(new AppConfigCallback(this, callback));
	}

}
