/*
 * Loads one billboard list page by page into the playing-list parent and fetches the billboard
 * catalog. loadTopList resets type and page, and getMusicList runs getTopListMusicSync on
 * DataRequestThreadPool. The result comes back on the main thread to mGetMusicListListener, which
 * calls loadMore while more songs remain and the code is 22000, else loadComplete. The shared
 * instance keeps the current type, page and last response between these steps.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TopListDescriptionList;
import com.baidu.music.model.TopLists;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class TopListManager extends PlayinglistManager {
	/**
	 * Lazy shared instance: the lock is taken only while it is still null, and the first caller's
	 * context is the one kept.
	 */
	protected static TopListManager getTopListInstance(Context context) {
		if (instance != null)
			return instance;
		synchronized (TopListManager.class) {
			if (instance == null)
				instance = new TopListManager(context);
		}
		return instance;
	}

	protected TopListManager(Context context) {
		super(context);
		mContext = context;
	}

	private static volatile TopListManager instance;
	Context mContext;
	int mPageNo = 1;

	private int mPageSize = 50;
	private String mTopListType = "";
	MusicList mMusicList;

	/**
	 * Values sent as the type parameter of the billlist request and kept in mTopListType.
	 */
	public static final String EXTRA_TYPE_NEW_SONGS = "1";// 新歌榜
	public static final String EXTRA_TYPE_BILLBOARD_SONGS = "8";// Billboard榜
	public static final String EXTRA_TYPE_HOT_SONGS = "2";// 热歌榜
	public static final String EXTRA_TYPE_HITTO_CHINESE_SONGS = "18";
	public static final String EXTRA_TYPE_UP_FAST_WESTEN_SONGS = "17"; // 欧美金曲榜
	public static final String EXTRA_TYPE_UP_FAST_CHINESE_SONGS = "16";
	public static final String EXTRA_TYPE_FILM_SONGS = "14";// 影视金曲榜
	public static final String EXTRA_TYPE_BALLADRY_SONGS = "13";// 情歌对唱
	public static final String EXTRA_TYPE_JAZ_SONGS = "12";// 爵士
	public static final String EXTRA_TYPE_ROCK_SONGS = "11";// 摇滚
	public static final String EXTRA_TYPE_HEGEMONY_SONGS = "7";
	public static final String EXTRA_TYPE_KTV_SONGS = "6";// KTV榜

	public void playTopList(String topListType) {
		loadTopList(topListType, MusicListType.play);
	}

	public void loadTopList(String topListType) {
		loadTopList(topListType, MusicListType.load);
	}

	/**
	 * Ad listen type "4" is recorded with the list type as id after the first page request is
	 * submitted.
	 */
	private void loadTopList(String topListType, MusicListType type) {
		mTopListType = topListType;
		mPageNo = 1;
		mMusicType = type;
		setmCompletionListener(mCompletionListener);
		loadData();
		setAdListenTypeAndId("4", topListType);
	}

	@Override
	public void setAdListenTypeAndId(String type, String id) {
		super.setAdListenTypeAndId(type, id);
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}

	public void loadMore() {
		mPageNo++;
		loadData();
	}

	/**
	 * Also false when no type is set, so the empty default never starts paging; otherwise true
	 * while the reported count exceeds the current list size, e.g. 120 against 50.
	 */
	protected boolean hasMore() {
		if (mMusicList == null)
			return false;

		if (TextUtils.isEmpty(mTopListType))
			return false;

		if (getCurrentList() == null)
			return false;

		if (mMusicList.mCount > getCurrentList().size())
			return true;

		return false;
	}

	private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {
		@Override
		public void onGetMusicList(MusicList list) {
			// A null response sets the current index to -1 and finishes loading, ending the paging
			// chain instead of reading fields of null.
			mMusicList = list;
			if (mMusicList == null) {
				setCurrentIndex(-1);
				loadComplete();
				return;
			}
			setSourceId(list.mId);
			setSourceType(list.mType);
			if (hasMore() && list.getError() == 22000)
				loadMore();
			else
				loadComplete();

		}
	};

	private void getTopListMusicAsync(final String type, final int pageNo,
			final int count, final TopListListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final MusicList result = getTopListMusicSync(mContext, type, pageNo,
						count);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTopListMusic(result);
					}
				});
			}
		});
	}

	/**
	 * The type is set before validation, so the -904 result for an empty type, negative page or
	 * non-positive count still carries it. The count (50 from loadData) goes through
	 * MusicHelper.getPageSize before it becomes page_size.
	 */
	final MusicList getTopListMusicSync(Context context, String type, int pageNo,
			int count) {
		MusicList result = new MusicList();
		result.setType(type);
		if (TextUtil.isEmpty(type) || (pageNo < 0) || (count <= 0)) {
			result.setErrorCode(-904);
			return result;
		}
		int newCount = MusicHelper.getPageSize(count);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size",
				String.valueOf(newCount));
		DataAcquirer<MusicList> da = new DataAcquirer<MusicList>();
		result = da.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/billboard/billlist?", params, result);
		return result;
	}

	protected void getTopListDescAsync(final Context context,
			final TopListListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final TopListDescriptionList result = getTopListDescSync(context);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetDescriptionList(result);
					}
				});
			}
		});
	}

	/**
	 * Uses the same catalog endpoint as getTopListSync and differs only in the model the response
	 * is parsed into.
	 */
	protected TopListDescriptionList getTopListDescSync(Context context) {
		TopListDescriptionList descList = new TopListDescriptionList();
		DataAcquirer<TopListDescriptionList> da = new DataAcquirer<TopListDescriptionList>();
		descList = da.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/billboard/catalog?", null, descList);
		return descList;
	}

	public void getTopListAsync(final Context context,
			final TopListListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final TopLists result = getTopListSync(context);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTopList(result);
					}
				});
			}
		});
	}

	protected TopLists getTopListSync(Context context) {
		TopLists topLists = new TopLists();
		DataAcquirer<TopLists> da = new DataAcquirer<TopLists>();
		topLists = da.acquire(context, "http://openapi.baidu.com/rest/2.0/music/billboard/catalog?",
				null, topLists);
		return topLists;
	}

	/**
	 * Only the song-list callback is forwarded; the catalog callbacks stay empty because this
	 * request never triggers them.
	 */
	protected void getMusicList(final OnGetMusicListListener listener) {

		getTopListMusicAsync(mTopListType, mPageNo, mPageSize,
				new TopListListener() {

					@Override
					public void onGetTopListMusic(MusicList musicList) {
						listener.onGetMusicList(musicList);
					}

					@Override
					public void onGetTopList(TopLists topListResult) {

					}

					@Override
					public void onGetDescriptionList(
							TopListDescriptionList listDesc) {

					}
				});
	}

	public interface TopListListener {
		public void onGetTopList(TopLists topListResult);

		public void onGetTopListMusic(MusicList musicList);

		public void onGetDescriptionList(TopListDescriptionList listDesc);
	}

	/**
	 * Clears the ad listen type and id after moving to the next song.
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
			playNextSong(true);
			setAdListenTypeAndId(null, null);
		}
	};
}
