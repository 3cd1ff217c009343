/*
 * Keeps one shared instance that builds request parameters for song endpoints and passes them to
 * DataAcquirer, which fills a Music result object. The synchronous methods do the work. Each async
 * variant submits a DataTask to DataRequestThreadPool, and that task calls the matching
 * synchronous method and hands the result to the listener on the pool's thread. A missing or
 * non-positive id returns error code -904 without any request. The Context stored by the first
 * getInstance call is used by every later request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 歌曲相关接口：含获取歌曲信息、获取高品质歌曲、获取所有品质等
 *
 */
public class MusicManager {

	private Context mContext;

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile MusicManager instance;

	/** 试听 */
	public static final int TYPE_LISTEN = 1;

	/** 下载 */
	public static final int TYPE_DOWNLOAD = 2;

	/** 获取歌曲品质 */
	public static final int TYPE_GET_BITRATE = 3;

	private MusicManager() {
	}

	private MusicManager(Context context) {
		mContext = context;
	}

	/**
	 * The context only matters on the call that creates the instance; later calls return the
	 * existing instance and ignore their argument. The log line runs only on the slow path, where
	 * the first check saw null.
	 */
	public static MusicManager getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		synchronized (MusicManager.class) {
			if (instance == null) {
				instance = new MusicManager(context);
			}
		}
		LogUtil.d("MusicManager", "getInstance");
		return instance;
	}

	/**
	 * 获取歌曲信息
	 * 
	 * @param musicId
	 *            id
	 * @param type
	 *            歌曲信息类型：MusicManager.TYPE_LISTEN,MusicManager.TYPE_DOWNLOAD
	 *            ,MusicManager.TYPE_GET_BITRATE
	 * @param bitrate
	 *            品质
	 */
	public Music getMusicSync(long musicId, int type, String bitrate) {
		boolean high = false;
		// Only a non-empty bitrate is parsed, and Integer.parseInt throws on non-numeric text. For
		// example, "320" sets high to true, "128" leaves it false, and null or "" leaves it false.
		if (!TextUtil.isEmpty(bitrate) && Integer.parseInt(bitrate) >= 192) {
			high = true;
		}
		// The endpoint depends on both the request type and whether high quality was requested.
		String path = MusicHelper.getMusicUrl(type, high);

		Music item = new Music();
		// Ids of zero or below are rejected locally with -904, and DataAcquirer is never called.
		if (musicId <= 0) {
			item.setErrorCode(-904);
		} else {
			Map<String, String> parames = new HashMap<String, String>();
			parames.put("songid", String.valueOf(musicId));
			// The "bit" parameter is sent and recorded on the seed item only when a bitrate was
			// given; getMusicInfo passes null, so it sends only songid.
			if (!TextUtil.isEmpty(bitrate)) {
				parames.put("bit", bitrate);
				item.bitrate = bitrate;
			}
			// High-quality requests use the acquire overload that takes an extra argument of 3;
			// both branches pass a cache time of 0.
			if (high) {
				item = new DataAcquirer<Music>().acquire(mContext, path, parames,
						item, 0L, 3);
			} else {
				item = new DataAcquirer<Music>().acquire(mContext, path, parames,
						item, 0L);
			}
		}
		return item;
	}
	
	/**
	 * 获取歌曲品质信息
	 *
	 * @param musicId
	 */
	public void getMusicInfo(long musicId, MusicListener listener) {
		getMusicAsync(musicId, TYPE_GET_BITRATE, null, listener);
	}

	/**
	 * 获取歌曲信息
	 *
	 * @param musicId
	 * @param type
	 *            歌曲信息类型：MusicManager.TYPE_LISTEN,MusicManager.TYPE_DOWNLOAD,MusicManager.
	 *            TYPE_GET_BITRATE
	 * @param bitrate
	 */
	public void getMusicAsync(final long musicId, final int type,
			final String bitrate, final MusicListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			public void run() {
				Music item = getMusicSync(musicId, type, bitrate);
				if (listener != null) {
					// Bitrate lookups go to onGetMusicBitrate; listen and download results go to
					// onGetMusic.
					if (type == TYPE_GET_BITRATE) {
						listener.onGetMusicBitrate(item);
					} else {
						listener.onGetMusic(item);
					}
				}
			}
		});
	}

	public void getLosslessExpMusicAsync(final long musicId,
			final MusicListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			public void run() {
				Music item = getLosslessExpMusic(musicId);
				if (listener != null) {
					listener.onGetMusic(item);
				}
			}
		});
	}

	public void getMusicAllBitrateAsync(final Music item,
			final MusicListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			public void run() {
				Music bitrateMusic = getMusicAllBitrate(item);
				if (listener != null) {
					listener.onGetMusicBitrate(bitrateMusic);
				}
			}
		});
	}

	/**
	 * 获取高品质歌曲信息
	 *
	 * @param musicId
	 */
	public Music getLosslessExpMusic(long musicId) {
		Music item = new Music();
		if (musicId <= 0) {
			item.setErrorCode(-904);
		} else {
			final Map<String, String> parames = new HashMap<String, String>();
			parames.put("songid", String.valueOf(musicId));
			// The app_key is the client id of the stored "public_client_credentials_token" token,
			// looked up on each call.
			parames.put("app_key",
					OAuthHelper.getToken(mContext, "public_client_credentials_token")
							.getClientId());
			parames.put("type", "1");
			final String path = "http://openapi.baidu.com/rest/2.0/music/song/higherInfo?";
			item = new DataAcquirer<Music>().acquire(mContext, path, parames, item,
					0L);
		}
		return item;
	}

	/**
	 * Returns the same Music it was given. The request fills a temporary object, and only that
	 * object's item list is copied back onto the input.
	 */
	public Music getMusicAllBitrate(Music in) {
		// An empty mId marks the input itself with -904 and skips the request.
		if (TextUtil.isEmpty(in.mId)) {
			in.setErrorCode(-904);
			return in;
		}

		Music items = new Music();
		final Map<String, String> parames = new HashMap<String, String>();
		parames.put("songid", in.mId);
		final String path = "http://openapi.baidu.com/rest/2.0/music/song/songBitrate?";

		items = new DataAcquirer<Music>().acquire(mContext, path, parames, items,
				0L);
		in.setItems(items.getItems());
		return in;
	}

	/**
	 * Runs on the pool thread. The free-section check comes before the prohibit check, so a song
	 * that passes both reports "1001" through onGetShowLink. A prohibited song gets
	 * isShowLink(false). Every other song gets the showLink field from a request to the show-link
	 * API.
	 */
	public void getShowLinkSync(final long musicId, final String type,
			final MusicShowLinkListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				if (SectionHelper.checkFreeSection(type, musicId + "")) {
					if (listener != null) {
						listener.onGetShowLink("1001");
					}
				} else if (SectionHelper.checkProhibitSection(musicId + "")) {
					if (listener != null) {
						listener.isShowLink(false);
					}
				} else {
					Music item = new Music();
					Map<String, String> parames = new HashMap<String, String>();
					parames.put(MusicHelper.PARAME_SONGID, musicId + "");
					String api = MusicHelper.getShowLinkApi();
					item = new DataAcquirer<Music>().acquire(mContext, api,
							parames, item, 0L);
					if (listener != null) {
						listener.onGetShowLink(item.showLink);
					}
				}
			}
		});
	}

	/**
	 * Callbacks run on the DataRequestThreadPool thread, not on the caller's thread.
	 */
	public interface MusicListener {

		void onGetMusic(Music item);

		/**
		 *
		 * @param item
		 *            返回歌曲品质
		 */
		void onGetMusicBitrate(Music item);
	}

	public interface MusicShowLinkListener {
		void onGetShowLink(String showLink);

		void isShowLink(boolean isshowLink);
	}
}
