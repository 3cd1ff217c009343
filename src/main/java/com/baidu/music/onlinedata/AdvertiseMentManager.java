/*
 * Keeps one shared manager that fetches ad tactics and ad material, caches the latest of each in
 * fields, and sends play, click and start feedback. Each Async method wraps its Sync counterpart
 * in a Job submitted to DataRequestThreadPool, while the Sync methods run the request on the
 * calling thread. Fetched material is passed to the material handler, which drives display.
 * Display, pause, resume, click and close calls are forwarded to that same handler. Every request
 * adds sand_box=1 when sandbox mode is on.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baidu.music.advertisement.AdvertiseMentMaterialHandler;
import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.log.LogHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.AdData;
import com.baidu.music.model.AdMaterial;
import com.baidu.music.model.AdTactics;
import com.baidu.music.model.BaseObject;
import com.baidu.music.util.DeviceUtil;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.AdvertiseMentUtil;

import java.util.HashMap;

public class AdvertiseMentManager {

	public static final String ACTION_FEEDBACK_PLAY = "1";// 播放反馈

	public static final String ACTION_FEEDBACK_CLICK = "2";// 点击反馈

	public static final String PLAY_STATUS_FEEDBACK_OVER = "1";// 播放结束
	public static final String PLAY_STATUS_FEEDBACK_NOTOVER = "2";// 未播放结束
	/**
	 * Context captured by the first getInstance call; device id and network state for every
	 * request come from it, not from the context arguments.
	 */
	Context mContext;
	/**
	 * 单例
	 */
	private static volatile AdvertiseMentManager instance;
	/**
	 * Created once in the constructor and never reassigned; all playback-status, click, close and
	 * display calls are forwarded to it.
	 */
	private AdvertiseMentMaterialHandler mAdvertiseMentMaterialHandler;

 
	private AdvertiseMentManager(Context context) {
		mContext = context;
		mAdvertiseMentMaterialHandler = new AdvertiseMentMaterialHandler(mContext);
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once, and the context
	 * passed on any later call is ignored. The log line runs whenever the unlocked check saw null,
	 * so threads racing at startup can each log it.
	 */
	public static AdvertiseMentManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AdvertiseMentManager.class) {
				if (instance == null) {
					instance = new AdvertiseMentManager(context);
				}
			}
			LogUtil.d("AdManager", "getInstance");
		}
		return instance;
	}


	/**
	 * 获取广告策略
	 */
	public interface AdvertiseMentTacticsCallback{
		public void onGetAdTactics(AdTactics adTactics);
	}

	/**
	 * Latest material from getAdMaterialAsync, written on a pool thread and cleared only by
	 * destroyAdvertisement(false).
	 */
	AdMaterial mAdMaterial = null;

	/**
	 * Latest tactics; a successful response that says not to play ads stores null here.
	 */
	AdTactics mAdTactics = null;

	public AdMaterial getCurrentAdMaterial() {
		return mAdMaterial;
	}

	public AdTactics getCurrentAdTactics() {
		return mAdTactics;
	}

	/**
	 * 获取广告策略
	 * @param context
	 * @param callback
	 */
	public void getAdvertiseMentAsync(final Context context, final AdvertiseMentTacticsCallback callback) {
		LogHelper.createInstance(mContext).resetAdTimeStamp();
		Job job = new Job() {
			@Override
			public void run() {
				AdTactics result = getAdvertiseMentSync(context);
				// A null or unsuccessful result leaves mAdTactics unchanged and skips the
				// callback, so callers are never told about a failure.
				if (result !=null && result.getCode() == AdvertiseMentUtil.SUCCESS) {
					// When ads are off the callback still fires, but with null.
					if (result.getIsPlayAd() == AdvertiseMentUtil.ADVERTISEMENT_TRUE) {
						mAdTactics = result;
					} else {
						mAdTactics = null;
					}
					if(callback != null){
						callback.onGetAdTactics(mAdTactics);
					}
					
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}
	
	/**
	 * Runs on the calling thread and returns whatever the acquirer yields for the empty AdTactics
	 * it is given.
	 */
	public AdTactics getAdvertiseMentSync(final Context context) {
		AdTactics adTactics = new AdTactics();
		HashMap<String, String> params = new HashMap<String, String>();
		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		DataAcquirer<AdTactics> acquirer = new DataAcquirer<AdTactics>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/cube/tactics?", params, adTactics, 0L);
	}

	/**
	 * 获取广告物料
	 * @param context
	 */
	public void getAdMaterialAsync(final Context context) {
		LogHelper.createInstance(mContext).resetAdTimeStamp();
		Job job = new Job() {
			@Override
			public void run() {
				
				 // The result replaces any earlier material even when it is null, and the handler
				 // still receives it.
				 AdMaterial result = getAdMaterial(context);
				 mAdMaterial = result;
                /**
                 * 物料更新以后，在onAdMaterialUpdated回调中启动广告
                 */
               if (mAdvertiseMentMaterialHandler != null) {
               	mAdvertiseMentMaterialHandler.onAdMaterialUpdated(result);
               }
			}
		};
		DataRequestThreadPool.submit(job);
	}

	/**
	 * The device and network params come from mContext, while the context argument is only handed
	 * to the acquirer.
	 */
	public AdMaterial getAdMaterial(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));
		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		AdMaterial adMaterial = new AdMaterial();
		DataAcquirer<AdMaterial> acquirer = new DataAcquirer<AdMaterial>();
		AdMaterial result = acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/cube/material?", params,
				adMaterial, 0L);

		return result;
	}

	/**
	 * 销毁广告策略和广告物料
	 */
	public void destroyAdvertisement(boolean isHelping) {
		// Both branches clear the tactics, and only the non-helping branch also drops the cached
		// material.
		if (isHelping) {
			mAdTactics = null;
		}else{
			mAdTactics = null;
			mAdMaterial = null;
		}
	}

	/**
	 * 反馈广告已点击,或者是播放完成
	 * @param com_id
	 * @param action
	 * @param ps
	 * @param pt
	 */
	public void sendAdFeedBackAsync(final String com_id, final String action, final String ps, final String pt) {
		Job job = new Job() {
			@Override
			public void run() {
				sendAdFeedBackSync(com_id, action, ps, pt);
			}
		};
		DataRequestThreadPool.submit(job);
	}

	/**
	 * Base params plus ad id, action, ps and pt; the BaseObject response is discarded, so failures
	 * are not reported to the caller.
	 */
	public void sendAdFeedBackSync(final String com_id, final String action, final String ps, final String pt) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));
		params.put("com_id", com_id);
		params.put("action", action);
		params.put("ps", ps);
		params.put("pt", pt);
		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		DataAcquirer<BaseObject> acquirer = new DataAcquirer<BaseObject>();
		acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/cube/action?", params,
				new BaseObject(), 0L);
	}

	/**
	 * 发送开始播放广告的反馈
	 */
	public void sendAdStartAsync() {
		Job job = new Job() {
			@Override
			public void run() {
				sendAdStartSync();
			}
		};
		DataRequestThreadPool.submit(job);
	}

	/**
	 * Start feedback carries only the base params, with no ad id.
	 */
	public void sendAdStartSync() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));
		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		DataAcquirer<BaseObject> acquirer = new DataAcquirer<BaseObject>();
		acquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/cube/start?", params,
				new BaseObject(), 0L);
	}

	public void notifyAdStatusChanged(int adStatus, int comId, int position) {
		// Statuses other than 5, 6 and 8 are ignored. Example: status 8 with comId 12 and position
		// 30 queues com_id=12, action=1, ps=2, pt=30, whereas status 6 sends ps=1 and an empty pt.
		switch (adStatus) {
		case 6: // ad play complete
			sendAdFeedBackAsync( String.valueOf(comId), String.valueOf(ACTION_FEEDBACK_PLAY), String.valueOf(PLAY_STATUS_FEEDBACK_OVER),
					"");
			break;
		case 8: // ad play not complete
			sendAdFeedBackAsync(String.valueOf(comId), String.valueOf(ACTION_FEEDBACK_PLAY), String.valueOf(PLAY_STATUS_FEEDBACK_NOTOVER),
					String.valueOf(position));
			break;
		case 5: // ad playing
	          Log.v("AdDebug", "AD_PLAYING" );
			// This status sends no feedback request and only hands the id to the material handler.
			mAdvertiseMentMaterialHandler.handerAdMaterial(comId);
			break;
		}
	}

	public void onAdvertisMentClick(AdData adData) {
		mAdvertiseMentMaterialHandler.onAdvertisMentClick(adData);
	}

	public void onAdvertisMentClose() {
		mAdvertiseMentMaterialHandler.onAdvertisMentClose();
	}

	///////add広告と関連する関数++++++++++++++++++++++++++++++++
	public interface OnGetAdvertisMentMaterialListener{
		public void onDisplayAdvertisMent(AdData adData);
		public void onUpdateAdvertisMentDuration(int adType);
	}

	/**
	 * These members keep no state of their own and only delegate to the material handler.
	 */
	public void setAdvertiseMentDisplayerView(View adverView) {
		mAdvertiseMentMaterialHandler.setAdvertiseMentDisplayerView(adverView);
	}
	
	public void setOnGetAdvertisMentMaterialListener(OnGetAdvertisMentMaterialListener listener) {
		mAdvertiseMentMaterialHandler.setOnGetAdvertisMentMaterialListener(listener);
	}
	
	public void pauseAdvertisMent() {
		mAdvertiseMentMaterialHandler.pauseAdvertisMent();
	}
	
	public void resumeAdvertisMent() {
		mAdvertiseMentMaterialHandler.resumeAdvertisMent();
	}

}
