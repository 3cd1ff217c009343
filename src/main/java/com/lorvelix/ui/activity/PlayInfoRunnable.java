/*
 * Calls the page function get_playinfos_from_h5_android with the three integers in order. For 1, 2
 * and 3 it loads javascript:get_playinfos_from_h5_android(1,2,3); into the activity's WebView.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtils;

class PlayInfoRunnable implements Runnable {
    final MessageDispatcherListener owner;
    final int first;
    final int second;
    final int third;

    PlayInfoRunnable(MessageDispatcherListener dispatcherListener, int first, int second, int third) {
        owner = dispatcherListener;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        String cmd = "javascript:get_playinfos_from_h5_android(" + first + "," + second + "," + third + ");";
        LogUtils.log(owner.activity.TAG, cmd);
        owner.activity.webView.loadUrl(cmd);
    }
}
