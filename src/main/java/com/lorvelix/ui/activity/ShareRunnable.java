/*
 * Shares text through a third-party app on the calling activity, then dismisses the progress
 * dialog.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.utils.SystemUtils;

class ShareRunnable implements Runnable {

	final BuddyAddCallback host;
	final String text;
	ShareRunnable(BuddyAddCallback bac, String text){
		host = bac;
		this.text = text;
	}
	@Override
	public void run() {
		// Request code 1 uses shareImageToQq and 2 uses shareImageToWeixin, each only if
		// SystemUtils reports the app installed; otherwise a toast asks the user to install it.
		if(host.requestCode == 1){
       		if(SystemUtils.hasQQ()){
       			ThirdPartyShare.shareImageToQq(host.activity, text);
       		} else {
    			Toast.makeText(host.activity, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
       		}
       	} else if(host.requestCode == 2){
       		if(SystemUtils.hasWeChat()){
       			ThirdPartyShare.shareImageToWeixin((Context) host.activity, text);
       		} else {
    			Toast.makeText(host.activity, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
       		}
       	} 
        // The progress dialog is dismissed for every request code, including ones that share
        // nothing.
        host.activity.dismissProgressDialog();
	}
	
	
}
