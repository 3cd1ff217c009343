/*
 * Turns a click on an ad into one outgoing action. It first reports the click through the ad
 * manager's asynchronous feedback call. It then chooses, by the ad's display type, to open a web
 * page, place a call or start a text message. Each action is launched as an activity from the
 * stored context.
 */
package com.baidu.music.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.music.model.AdData;
import com.baidu.music.onlinedata.AdvertiseMentManager;
import com.baidu.utils.TextUtil;

public class AdvertiseMentEventHandler {
	private Context mContext;

	public AdvertiseMentEventHandler(Context context){
        mContext = context;
    }
	
	public void onAdvertisMentClick(AdData adData){
		if(adData != null && !TextUtil.isEmpty(adData.mDisplayType)){
			// The feedback goes out before dispatch, so it is sent even when the display type
			// matches none of the branches or the target field is empty.
			AdvertiseMentManager.getInstance(mContext).sendAdFeedBackAsync(adData.mId, "2", "", "");
			if(adData.mDisplayType.equals("2")){
				browser(adData.mWebUrl);
			}else if (adData.mDisplayType.equals("4")) {
				phone(adData.mPhone);
			}else if (adData.mDisplayType.equals("5")) {
				message(adData.mPhone,adData.mMessage);
			}
		}
	}

	private void phone(String number){
		// tel:+phonenumber
		if (!TextUtil.isEmpty(number)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, and the stored context may be any Context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void browser(String url){
		if (!TextUtil.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void message(String phonenumber, String body){
		// The message screen opens only when both the number and the body are non-empty;
		// "sms_body" pre-fills the text.
		if (!TextUtil.isEmpty(phonenumber) && !TextUtil.isEmpty(body)) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phonenumber));
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.putExtra("sms_body", body);
			mContext.startActivity(sendIntent);
		}
	}
}
