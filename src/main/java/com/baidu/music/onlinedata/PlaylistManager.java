/*
 * Keeps one shared instance, built on PlayinglistManager, that pages through a playlist's songs
 * and feeds them into the inherited playing list; it also offers calls for listing playlists,
 * listing categories and collecting a playlist. playPlaylist and loadPlaylist store the list id,
 * reset the page to 1, set the list type, install the completion listener and start an
 * asynchronous page fetch. Each fetched page has null and exception songs removed before it is
 * appended to mDataList. Then mLoadFinished is set and mGetMusicListListener hides the loading
 * tips and calls playMusicByUri(false). loadMore moves to the next page and repeats. The pool task
 * reads mListId when it runs, so changing the list before a queued fetch starts changes what that
 * fetch requests.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.model.Playlist;
import com.baidu.music.model.PlaylistMusicList;
import com.baidu.music.model.PlaylistTag;
import com.baidu.music.player.StreamPlayer;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌单相关接口：含歌单列表，歌单歌曲列表
 *
 */
public class PlaylistManager extends PlayinglistManager {
	private static final String TAG = PlaylistManager.class.getSimpleName();

	Context mContext;

	private static volatile PlaylistManager instance;
	String mListId;

	int mPageNo = 1;
	private int mPageSize = 50;

	// 缓存有效期
	private static final long CACHE_TIME_ONE_SECOND = 1000;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes; the requests in this class pass
	 * CACHE_TIME_ONE_SECOND as their cache time.
	 */
	private static final long CACHE_VAILD_TIME = CACHE_TIME_ONE_SECOND * 60 * 30;

	private PlaylistManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Same double-checked pattern as the other managers; the context is used only when the
	 * instance is first created.
	 */
	protected static PlaylistManager getPlaylistInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		synchronized (PlaylistManager.class) {
			if (instance == null) {
				instance = new PlaylistManager(context);
			}
		}
		return instance;
	}

	public void setAdListenTypeAndId(String type, String id) {
		super.setAdListenTypeAndId(type, id);
	}

	public void playPlaylist(String listId) {
		loadPlaylist(listId, MusicListType.play);
	}

	public void loadPlaylist(String listId) {
		loadPlaylist(listId, MusicListType.load);
	}

	/**
	 * mListId and mPageNo must be set before loadData, because the queued task reads the list id
	 * and the page number is captured from these fields.
	 */
	private void loadPlaylist(String listId, MusicListType musicType) {
		mListId = listId;
		mPageNo = 1;
		mMusicType = musicType;
		setmCompletionListener(mCompletionListener);
		loadData();
		// Playlists are reported with ad listen type "3".
		setAdListenTypeAndId("3", listId); // 歌单：3

	}
	
	
	private void loadData() {
		LogUtil.i(TAG, "PageNum = " + mPageNo + "...");
		getPlayListInfo(mPageNo, mPageSize, new PlayListInterface.onGetPlayListInfoListener() {

			public void onGetPlayListInfo(final PlaylistMusicList musicList) {
				if (musicList != null && musicList.getItems() != null) {

					ArrayList<Music> list = new ArrayList<Music>();
					List<Music> items = musicList.getItems();
					// 去掉空项和异常歌曲
					int size = items.size();
					// Items that are null or that SectionHelper.checkException flags are dropped,
					// so a 50-item page can add fewer than 50 songs.
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Music music = items.get(i);
							if (music != null && !SectionHelper.checkException(music)) {
								list.add(music);
							}
						}

						mDataList.addAll(list);
					}
				}

				// Runs even when the page is null or empty, so loading always ends with the
				// listener being told, and playback is attempted with whatever is already in
				// mDataList.
				mLoadFinished = true;
				if (mGetMusicListListener != null) {
					mGetMusicListListener.onGetMusicList();
				}
			}
		});
	}

	/**
	 * Advances from page 1 to 2 and so on with no upper limit; the server decides what an
	 * out-of-range page returns.
	 */
	public void loadMore() {
		mPageNo = mPageNo + 1;
		loadData();
	}

	/**
	 * 获取歌单列表
	 *
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 * @param categoryName
	 */
	public Playlist getPlayList(Context context, int pageNo, int pageSize, String categoryName) {
		Playlist playlist = new Playlist();
		// Page 0 is accepted; a negative page or a page size of zero or less gives -904 without a
		// request.
		if (pageNo < 0 || pageSize <= 0) {
			playlist.setErrorCode(-904);
		} else {
			pageSize = MusicHelper.getPageSize(pageSize);
			Map<String, String> parames = new HashMap<String, String>();
			// Calls equals on categoryName, so it must not be null. The category "全部" omits the
			// tag parameter, so the list is not filtered.
			if (!categoryName.equals("全部")) {
				parames.put("tag", categoryName);
			}
			parames.put("page_no", String.valueOf(pageNo));
			parames.put("page_size", String.valueOf(pageSize));
			// The tag is set on the seed object before it is handed to DataAcquirer.
			playlist.setTag(categoryName);
			playlist = new DataAcquirer<Playlist>().acquire(context,
					"http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanList?",
					parames, playlist, CACHE_TIME_ONE_SECOND);
		}
		return playlist;
	}

	/**
	 * 获取歌单列表
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 * @param categoryName
	 * @param listener
	 */
	public void getPlayList(final Context context, final int pageNo, final int pageSize,
			final String categoryName, final PlayListInterface.onGetPlayListListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				Playlist playlist = getPlayList(context, pageNo, pageSize, categoryName);
				if (listener != null) {
					listener.onGetPlayList(playlist);
				}
			}
		});
	}

	/**
	 * 获取歌单里的歌曲
	 * 
	 * @param context
	 * @param listId
	 * @param pageNo
	 * @param pageSize
	 */
	final PlaylistMusicList getPlayListInfo(Context context, String listId, int pageNo, int pageSize) {
		PlaylistMusicList list = new PlaylistMusicList();
		// An empty or null listId gives -904; pageNo is sent unchecked.
		if (TextUtil.isEmpty(listId)) {
			list.setErrorCode(-904);
		} else {
			pageSize = MusicHelper.getPageSize(pageSize);
			Map<String, String> parames = new HashMap<String, String>();
			parames.put("page_no", String.valueOf(pageNo));
			parames.put("page_size", String.valueOf(pageSize));
			parames.put("listid", listId);
			list = new DataAcquirer<PlaylistMusicList>().acquire(context,
					"http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanInfo?", parames,
					list, CACHE_TIME_ONE_SECOND);
		}

		return list;
	}

	/**
	 * pageNo is captured when called, but mListId is read from the field when the task runs.
	 */
	private void getPlayListInfo(final int pageNo, final int pageSize,
			final PlayListInterface.onGetPlayListInfoListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				PlaylistMusicList list = getPlayListInfo(mContext, mListId, pageNo, pageSize);
				if (listener != null) {
					listener.onGetPlayListInfo(list);
				}
			}
		});
	}

	/**
	 * 获取歌单类型列表
	 * @param context
	 * @param categoryId
	 */
	public PlaylistTag getPlayListTag(Context context, String categoryId) {
		PlaylistTag tag = new PlaylistTag();
		Map<String, String> parames = new HashMap<String, String>();
		// The category id is sent as "num" only when it is non-empty; otherwise the request
		// carries no parameters.
		if (!TextUtil.isEmpty(categoryId)) {
			parames.put("num", categoryId);
		}
		tag = new DataAcquirer<PlaylistTag>().acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanCategory?", parames, tag,
				CACHE_TIME_ONE_SECOND);
		return tag;
	}

	/**
	 * 获取歌单类型列表
	 * @param context
	 * @param categoryId
	 * @param listener
	 */
	public void getPlayListTag(final Context context, final String categoryId,
			final PlayListInterface.onGetPlayListCatagoryListener listener) {
		DataRequestThreadPool.submit(new DataTask() {
			@Override
			public void run() {
				PlaylistTag tag = getPlayListTag(context, categoryId);
				if (listener != null) {
					listener.onGetPlayListCatagory(tag);
				}
			}
		});
	}

	/**
	 * 收藏歌单
	 * 
	 * @param listener
	 */
	public void collectPlayList(final Context context, final String tags,
			final PlayListInterface.onCollectPlayLisListenert listener) {
		// Collects the page of the current mListId at the current mPageNo, not the whole list. The
		// result is -1 when the fetch returns no list or no items; otherwise it is whatever
		// MusicCollectHelper.collectList returns.
		getPlayListInfo(mPageNo, mPageSize, new PlayListInterface.onGetPlayListInfoListener() {
			public void onGetPlayListInfo(PlaylistMusicList list) {
				int result = -1;
				if (list != null && list.getItems() != null) {
					result = MusicCollectHelper.getInstance(context).collectList(list, tags);
				}
				if (listener != null) {
					listener.onCollectPlayList(result);
				}
			}
		});

	}

	public interface PlayListInterface {
		interface onGetPlayListListener {
			void onGetPlayList(Playlist playlist);
		}

		interface onGetPlayListCatagoryListener {
			void onGetPlayListCatagory(PlaylistTag tag);
		}

		interface onCollectPlayLisListenert {
			void onCollectPlayList(int result);
		}

		interface onGetPlayListInfoListener {
			void onGetPlayListInfo(PlaylistMusicList list);
		}
	}


	/**
	 * 监听模块播放接口
	 */
	OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {
		public void onGetMusicList() {
			if(mLoadingTips != null) {
				mLoadingTips.onHide();
			}
			playMusicByUri(false);
		}
	};

	/**
	 * 播放完成接口
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
		}
	};


}
