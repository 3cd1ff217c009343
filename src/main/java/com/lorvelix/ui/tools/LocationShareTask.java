/*
 * Background job that posts a Weibo status with a picture, handing the title, url and the current
 * coordinates from LocationEngine to the status API and results to the given listener.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.group.LocationEngine;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Uploads a Weibo status with the device location as a ThreadPoolJob.
 */
final class LocationShareTask extends ThreadPoolJob {
    final ThirdPartyShare.WeiboStatusApi helper;
    final String title;
    final String url;
    final RequestListener listener;

    LocationShareTask(ThirdPartyShare.WeiboStatusApi helper, String title, String url, RequestListener listener) {
        this.helper = helper;
        this.title = title;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void run() {
        // Coordinates are read from LocationEngine when the job runs; a null latitude or longitude
        // is sent as the string "0.0" rather than failing.
        helper.uploadStatusWithPic(title, url, LocationEngine.getInstance().latitude == null ? "0.0" : LocationEngine.getInstance().latitude.toString(), LocationEngine.getInstance().longitude == null ? "0.0" : LocationEngine.getInstance().longitude.toString(), listener);
    }
}
