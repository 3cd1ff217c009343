/*
 * Picks an ad to show from the ad manager's current material, shows the display view and starts a
 * duration timer. It also tells an optional listener which ad is displayed. Clicks are delegated
 * to the event handler and then hide the view, and closing hides it too. Pause and resume only
 * flip a static state field that all instances share.
 */
package com.baidu.music.advertisement;

import android.content.Context;
import android.view.View;

import com.baidu.music.model.AdData;
import com.baidu.music.model.AdMaterial;
import com.baidu.music.onlinedata.AdvertiseMentManager;
import com.baidu.utils.TextUtil;

public class AdvertiseMentMaterialHandler {
	public static final int STATUS_PAUSE = 0;
	public static final int STATUS_RESUME = 1;
	public final static String ADVERTISEMENT_SHOW_TYPE_AUDIO = "0";
	public final static String ADVERTISEMENT_SHOW_TYPE_WEBVIEW = "2";
	public final static String ADVERTISEMENT_SHOW_TYPE_PHONE = "4";
	public final static String ADVERTISEMENT_SHOW_TYPE_MESSAGE = "5";
	
	/**
	 * Built with a reference to this handler; the constructor registers it on the duration handler
	 * it creates.
	 */
	private AdvertiseMentDurationHandler.OnAdvertiseMentDurationListener mOnAdvertiseMentDurationListener = new AdvertiseMentMaterialDurationListener(this);
	AdvertiseMentManager.OnGetAdvertisMentMaterialListener mOnGetAdvertisMentMaterial;
	
	/**
	 * Static, so pausing through one instance changes the value seen by every instance; this class
	 * only writes it.
	 */
	public static int mAdvertiseMentState = STATUS_RESUME;
	
	 private Context mContext;
	 private AdvertiseMentEventHandler mAdvertiseMentEventHandler;
	 private AdvertiseMentDurationHandler mAdvertiseMentDurationHandler;
	 View mAdvertiseMentDisplayView;
	 	
	public AdvertiseMentMaterialHandler(Context context){
         mContext = context;
         mAdvertiseMentEventHandler = new AdvertiseMentEventHandler(context);
         mAdvertiseMentDurationHandler = new AdvertiseMentDurationHandler();
         mAdvertiseMentDurationHandler.setOnAdvertiseMentDurationListener(mOnAdvertiseMentDurationListener);
	}
	
	public void setAdvertiseMentDisplayerView(View displayView){
		mAdvertiseMentDisplayView = displayView;
	}
	
	public void setOnGetAdvertisMentMaterialListener(AdvertiseMentManager.OnGetAdvertisMentMaterialListener listener){
		mOnGetAdvertisMentMaterial = listener;
	}
	
	/**
	 * 取当前广告素材，从后往前找到可展示的广告，开始计时并显示
	 * @param appid 与最后一条广告数据的mId比较
	 */
	 public void handerAdMaterial(int appid) {
		 AdMaterial adMaterial = AdvertiseMentManager.getInstance(mContext).getCurrentAdMaterial();
		 if(adMaterial !=null && adMaterial.mAdDataList !=null && adMaterial.mAdDataList.size()>0 ){
			 AdData lastData =  adMaterial.mAdDataList.get(adMaterial.mAdDataList.size()-1);
			 // The scan runs only when the current material's last entry has an mId equal to the
			 // decimal text of appid, so 42 matches "42" but not "042".
			 if(lastData !=null && lastData.mId.equals(String.valueOf(appid))){
				 // The scan goes from the end toward the start and stops at the first entry with a
				 // non-audio display type and both durations present; later matches are ignored.
				 for (int index=adMaterial.mAdDataList.size()-1; index >=0; index--){
			            AdData adData = adMaterial.mAdDataList.get(index);
			            if(!TextUtil.isEmpty(adData.mDisplayType)
			            		&& !adData.mDisplayType.equals(ADVERTISEMENT_SHOW_TYPE_AUDIO)
			            		&& !TextUtil.isEmpty(adData.mAudioDuration)
			            		&& !TextUtil.isEmpty(adData.mDuration)){
			            	// Integer division drops the remainder, so mAudioDuration "15500" with
			            	// mDuration "5" gives 15 + 5 = 20 passed to start; non-numeric text
			            	// throws NumberFormatException.
			            	int audioDuration = Integer.parseInt(adData.mAudioDuration)/1000;
			            	int duration = Integer.parseInt(adData.mDuration);
			            	int displayDuration = audioDuration + duration;
			            	mAdvertiseMentDurationHandler.start(displayDuration);
			            	showAdvertiseMentDisplayView();
			            	if(mOnGetAdvertisMentMaterial!=null){
			            		mOnGetAdvertisMentMaterial.onDisplayAdvertisMent(adData);
			            	}
			            	break;
			            }
				 }
			 }
		 }
	 }
	
	/**
	 * New material has come: the ads start from its last entry.
	 */
	public void onAdMaterialUpdated(AdMaterial adMaterial) {
		if (adMaterial != null && adMaterial.mAdDataList != null && !adMaterial.mAdDataList.isEmpty()) {
			try {
				// handerAdMaterial reads the manager's current material, not the argument, so the
				// id check passes only when both lists end with the same id. The catch also covers
				// parse failures inside handerAdMaterial, including a null last id.
				handerAdMaterial(Integer.parseInt(adMaterial.mAdDataList.get(adMaterial.mAdDataList.size() - 1).mId));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void onAdvertisMentClick(AdData entity){
		if (mAdvertiseMentEventHandler != null) {
			mAdvertiseMentEventHandler.onAdvertisMentClick(entity);
			// The view is hidden after dispatch whether or not any action was launched.
			hideAdvertiseMentDisplayView();
		}
	}
	
	public void onAdvertisMentClose(){
			hideAdvertiseMentDisplayView();
	}

	private void hideAdvertiseMentDisplayView(){
		if(mAdvertiseMentDisplayView != null)
			mAdvertiseMentDisplayView.setVisibility(View.GONE);
	}
	
	private void showAdvertiseMentDisplayView(){
		if(mAdvertiseMentDisplayView != null)
			mAdvertiseMentDisplayView.setVisibility(View.VISIBLE);
	}
	
	public void pauseAdvertisMent(){
		mAdvertiseMentState = STATUS_PAUSE;
	}
	
	public void resumeAdvertisMent() {
		mAdvertiseMentState = STATUS_RESUME;
	}
}
