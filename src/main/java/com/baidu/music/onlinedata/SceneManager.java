/*
 * Keeps one shared instance, built on PlayinglistManager, that plays scene song lists and offers
 * scene queries. playScene stores the scene id, switches to play mode, installs the completion
 * listener, resets the page and starts an asynchronous fetch. The fetched songs are appended to
 * mDataList, then mGetMusicListListener hides the loading tips and starts playback. Smart match,
 * device scene lists and scene search each pair a synchronous method with an async wrapper. The
 * synchronous method builds parameters and calls DataAcquirer; the wrapper runs it on
 * DataRequestThreadPool and calls the listener on that pool thread.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.DefaultSceneList;
import com.baidu.music.model.Music;
import com.baidu.music.model.Scene;
import com.baidu.music.model.SceneSongList;
import com.baidu.music.model.SearchSceneResult;
import com.baidu.music.player.StreamPlayer;
import com.baidu.music.util.DeviceUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景相关接口：场景列表，智能匹配，搜索场景等
 *
 */
public class SceneManager extends PlayinglistManager{
	
	private static final long CACHE_TIME_ONE_SECOND = 1000L;

	private String tag = SceneManager.class.getSimpleName();
	private String tagg = "SceneManagerVoice";
	
	/**
	 * 音箱
	 */
	private static String BOXTYPE = "1";
	/**
	 * 耳机
	 */
	private static String HEADSETTYPE = "2";
	/**
	 * 车联
	 */
	private static String VEHICLETYPE = "3";
	/**
	 * 家居
	 */
	private static String FURNTURETYPE = "4";
	/**
	 * 其他
	 */
	private static String OTHERTYPE = "5";

	public enum DeviceType {
		/**
		 * 音箱
		 */
		box,
		/**
		 * 耳机
		 */
		headset,
		/**
		 * 车联
		 */
		vehicle,

		/**
		 * 家居
		 */

		furnture,

		/**
		 * 其他
		 */
		other
	}

	private static volatile SceneManager instance;
	private Context mContext;

	/**播放使用的SceneId*/
	private String mSceneid;
	
	int mPageNo = 1;
	private int mPageSize = 50;

	private boolean asrWorking = false;

	private SceneManager(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The context is used only when the instance is first created; later callers get the existing
	 * instance.
	 */
	protected static SceneManager getSceneManagerInstance(Context context) {
		if(instance != null){
			return instance;
		}
		synchronized (SceneManager.class) {
			if (instance == null) {
				instance = new SceneManager(context);
			}
		}
		return instance;
	}
	
	/**
	 * 播放场景
	 * @param sceneid
	 */
	public void playScene(String sceneid){
		// The scene id and page must be set before loadData, which reads both fields when it
		// queues the fetch.
		mSceneid = sceneid;
		mMusicType = MusicListType.play;

		setmCompletionListener(mCompletionListener);
		mPageNo = 1;
		loadData();
		// Scenes are reported with ad listen type "6".
		setAdListenTypeAndId("6", sceneid); // 场景：6
	}
		
	public void setAdListenTypeAndId(String type, String id) {
		super.setAdListenTypeAndId(type, id);
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}
	
	/**
	 * Moves from page 1 to 2 and so on; the new value is passed to the fetch when it is queued.
	 */
	public void loadMore() {
		mPageNo = mPageNo + 1;
		loadData();
	}
	
	private void getMusicList(final OnGetMusicListListener listener) {
		// Unlike the playlist manager, the scene id and page are captured as arguments here, so
		// later field changes do not affect a queued fetch.
		getSceneMusicListAsync(mSceneid, mPageNo, mPageSize, new SceneMusicListListener() {
			public void onGetSceneMusicList(Scene scene) {
				if (scene != null) {
					List<Music> lists = scene.getItems();

					// Songs are appended without filtering; a null scene or an empty page adds
					// nothing, but mLoadFinished is still set and the listener is still called.
					if (lists != null && lists.size() > 0) {
						mDataList.addAll(lists);
					}
				}

				mLoadFinished = true;
				if (listener != null) {
					listener.onGetMusicList();
				}
			}
		});
	}
	
	
	/**
	 * 监听模块播放接口
	 */
	private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {
		public void onGetMusicList() {
			if(mLoadingTips != null) {
				mLoadingTips.onHide();
			}
			// Called again after every page, including pages loaded by loadMore.
			playMusicByUri(false);
		}
	};

	/**
	 * 智能匹配
	 * 
	 * @param songInfos
	 */
	public SceneSongList smartMatchSync(String songInfos) {
		SceneSongList item = new SceneSongList();
		String path = "http://openapi.baidu.com/rest/2.0/music/scene/smartMatch?";
		Map<String, String> parames = new HashMap<String, String>();
		// songInfos is sent as given, and results may be served from cache for
		// CACHE_TIME_ONE_SECOND (1000 ms).
		parames.put("songInfos", songInfos);
		item = new DataAcquirer<SceneSongList>().acquire(mContext, path, parames, item, CACHE_TIME_ONE_SECOND);
		return item;
	}

	/**
	 * 智能匹配
	 * 
	 * @param songInfos
	 * @param listener
	 */
	public void smartMatchAsync(final String songInfos, final SmartMatchListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				SceneSongList item = smartMatchSync(songInfos);
				if (listener != null) {
					listener.onMatchFinish(item);
				}
			}
		});
	}

	/**
	 * 获得场景列表
	 * 
	 * @param type
	 */
	public DefaultSceneList getDefaultSceneListSync(DeviceType type) {
		Map<String, String> parames = new HashMap<String, String>();
		/**
		 * devicetype 1: 音箱 2: 耳机 3: 车联 4: 家居 5: 其他
		 */
		parames.put("devicetype", getEnumTypeValue(type));
		// Each request carries the device id from DeviceUtil and from=android alongside the device
		// type.
		parames.put("cuid", DeviceUtil.getDeviceId(mContext));
		parames.put("from", "android");
		DefaultSceneList result = new DefaultSceneList();
		result = new DataAcquirer<DefaultSceneList>().acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/scene/getCategorySceneList?", parames,
				result, CACHE_TIME_ONE_SECOND);
		return result;
	}

	/**
	 * 获得场景列表
	 * 
	 * @param listener
	 * @param type
	 *            设备类型
	 */
	public void getDefaultSceneListAsync(final SceneListListener listener, final DeviceType type) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				DefaultSceneList result = getDefaultSceneListSync(type);
				if (listener != null) {
					listener.onGetDefaultSceneList(result);
				}

			}
		});
	}

	/**
	 * For example, vehicle maps to "3" and other maps to "5". Switching on a null type throws
	 * NullPointerException; the default branch would return null.
	 */
	private String getEnumTypeValue(DeviceType type) {
		String result = null;
		switch (type) {
		case box:
			result = BOXTYPE;
			break;

		case headset:
			result = HEADSETTYPE;
			break;
		case vehicle:
			result = VEHICLETYPE;
			break;
		case furnture:
			result = FURNTURETYPE;
			break;
		case other:
			result = OTHERTYPE;
			break;
		default:
			break;

		}
		return result;
	}

	/**
	 * 获得场景歌曲列表
	 * 
	 * @param sceneid
	 * @param pageno
	 * @param pageSize
	 */
	final Scene getSceneMusicListSync(String sceneid, int pageno, int pageSize) {
		Scene item = new Scene();
		// The page size is normalised by MusicHelper.getPageSize. tag and item_id are always "0",
		// and a null sceneid is sent as the text "null".
		pageSize = MusicHelper.getPageSize(pageSize);
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("tag", "0");
		parames.put("scene_id", String.valueOf(sceneid));
		parames.put("item_id", "0");
		parames.put("page_no", String.valueOf(pageno));
		parames.put("page_size", String.valueOf(pageSize));
	
		item = new DataAcquirer<Scene>().acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/song/getSmartSongList?", parames, item,
				CACHE_TIME_ONE_SECOND);

		return item;
	}

	/**
	 * 获得场景歌曲列表
	 * 
	 * @param sceneid
	 * @param pageno
	 * @param pageSize
	 * @param listener
	 */
	private void getSceneMusicListAsync(final String sceneid, final int pageno, final int pageSize,
			final SceneMusicListListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {				
				Scene scene = getSceneMusicListSync(sceneid, pageno, pageSize);
				if (listener != null) {
					listener.onGetSceneMusicList(scene);
				}
			}
		});
	}

	/**
	 * 搜索场景
	 * 
	 * @param queryString
	 * @param listener
	 */
	public void searchSceneAsync(final String queryString, final SearchSceneCallBackListener listener) {
		// Passes null for scene type, song type and tag, so only the query text reaches the
		// request.
		searchScenesAsync(null, null, null, queryString, listener);
	}

	/**
	 * 搜索场景(专用接口)
	 * 
	 * @param sceneType
	 * @param songType
	 * @param tag
	 * @param queryString
	 * @param listener
	 */
	public void searchScenesAsync(final String sceneType, final String songType, final String tag,
			final String queryString, final SearchSceneCallBackListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				SearchSceneResult result = searchSceneSync(sceneType, songType, tag, queryString);
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
	}

	/**
	 * The request carries raw_text only when queryString is non-empty, plus from=android. It uses
	 * a cache time of 0, unlike the other scene calls.
	 */
	final SearchSceneResult searchSceneSync(String sceneType, String songType, String tag, String queryString) {
		SearchSceneResult result = new SearchSceneResult();
		final Map<String, String> parames = new HashMap<String, String>();
		if (!TextUtil.isEmpty(queryString)) {
			parames.put("raw_text", queryString);
		}
		parames.put("from", "android");

		result = new DataAcquirer<SearchSceneResult>().acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/search/scene?", parames, result,
				0L);
		return result;
	}

	/**
	 * 搜索场景接口回调
	 * 
	 */
	public interface SearchSceneCallBackListener {
		void onResult(SearchSceneResult result);
	}

	/**
	 * 获取场景歌曲列表
	 * 
	 * 
	 */
	public interface SceneMusicListListener {
		void onGetSceneMusicList(Scene scene);
	}

	/**
	 * 获取场景列表
	 * 
	 * 
	 */
	public interface SceneListListener {
		void onGetDefaultSceneList(DefaultSceneList result);

	}


	/**
	 * 智能匹配
	 * 
	 * 
	 */
	public interface SmartMatchListener {
		public void onMatchFinish(SceneSongList result);
	}


	/**
	 * 播放完成接口
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
		}
	};

}
