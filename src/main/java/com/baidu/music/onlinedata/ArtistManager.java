/*
 * Builds artist requests: hot or lossless artist lists, lists filtered by sex, area and initial,
 * and an artist's albums, songs and info. Each can run on the calling thread through a Sync
 * method, or as a Job on DataRequestThreadPool that hands the result to a listener on the pool
 * thread. The class also drives paged loading of one artist's songs through the inherited
 * playing-list machinery. loadSingerSongs resets to page 1 and installs a completion listener that
 * calls loadMore, and each page flows through mGetMusicListListener into setCurrentList and the
 * observer. Invalid paging or missing filters return error code -904 without sending a request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Artist;
import com.baidu.music.model.ArtistList;
import com.baidu.music.model.BaseObject;
import com.baidu.music.model.MusicList;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

/**
 * 艺术家信息管理
 */
public class ArtistManager extends PlayinglistManager {

	/**
	 * 男歌手
	 */
	public static final String SEX_TYPE_MAN = "1";
	/**
	 * 女歌手
	 */
	public static final String SEX_TYPE_WOMAN = "2";
	/**
	 * 组合或乐队
	 */
	public static final String SEX_TYPE_COMBINATION = "3";
	/**
	 * 其他
	 */
	public static final String SEX_TYPE_OTHER = "4";

	/**
	 * 大陆
	 */
	public static final String AREA_TYPE_CHINA = "1";
	/**
	 * 港台
	 */
	public static final String AREA_TYPE_HONGKONGANDTAIWAN = "2";
	/**
	 * 欧美
	 */
	public static final String AREA_TYPE_EUROPE = "3";
	/**
	 * 日本韩国
	 */
	public static final String AREA_TYPE_JAPANANDKOREA = "4";
	/**
	 * 其它
	 */
	public static final String AREA_TYPE_OTHER = "5";

	/**
	 * 单例
	 */
	private static volatile ArtistManager instance;
	/**
	 * Artist being paged; set by loadSingerSongs and read when each page request is built.
	 */
	private int mArtistId;
	/**
	 * Holds only the last page received, not an accumulated list; hasMore compares its mCount with
	 * the size of the inherited current list.
	 */
	MusicList mMusicList;
	/**
	 * Page number, starting at 1; reset by loadSingerSongs and incremented by loadMore before each
	 * next request.
	 */
	int mPageNo=1;
	/**
	 * Passed as the count for song pages, which still goes through MusicHelper.getPageSize.
	 */
	private int mPageSize =50;
	private OnGetMusicListListener mGetMusicListListener= new OnGetMusicListListener() {

		@Override
		public void onGetMusicList(BaseObject baseObject, int code) {
			// A failed code or null object reports LOAD_FAILED with a null list, and the current
			// list is left untouched.
			if (code != MusicListManagerObserver.LOAD_COMPLETE || baseObject == null) {
				// get musiclist failed
				if (mMusicListManagerObserver != null) {
					mMusicListManagerObserver.onLoadComplete(MusicListManagerObserver.LOAD_FAILED, null);
				}
				return;
			}
			// add musiclist success
			mMusicList = (MusicList) baseObject;
			// An empty page is still reported as LOAD_COMPLETE but returns before setCurrentList,
			// so only a non-empty page updates the current list.
			if (mMusicList == null || mMusicList.getList() == null || mMusicList.getList().size() == 0) {
				// error , empty list
			    if (mMusicListManagerObserver != null) {
				mMusicListManagerObserver.onLoadComplete(MusicListManagerObserver.LOAD_COMPLETE, mMusicList);
			    }
			    return;
			}
            setCurrentList(mMusicList);
			if (mMusicListManagerObserver != null) {
				mMusicListManagerObserver.onLoadComplete(MusicListManagerObserver.LOAD_COMPLETE, mMusicList);
			}

		}

	};

	/**
	 * Installed by loadSingerSongs; it calls loadMore on each completion without checking hasMore
	 * itself.
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		@Override
		public void onCompletion() {
			loadMore();
		}
	};

	/**
	 * 构造函数，单例
	 * 
	 * @param context
	 */
	private ArtistManager(Context context) {
		super(context);
		// Stored after super so that getArtistMusicListSync, which takes no context, can use this
		// one.
		mContext=context;
	}

	/**
	 * 获取ArtistManager实例 此方法属于秘密方法，无须在外面调。
	 * 
	 * @return ArtistManager
	 */
	protected static ArtistManager getArtistManagerInstance(Context context) {
		// Unlocked fast path; the volatile field plus the second check under the class lock yield
		// one instance, and later context arguments are ignored.
		if (instance != null) {
			return instance;
		}
		synchronized (ArtistManager.class) {
			if (instance == null) {
				instance = new ArtistManager(context);
			}
		}
		return instance;
	}

	/**
	 * 播放某演唱者的所有歌曲
	 * 
	 * @param artistId
	 */
	public void playSingerSongs(int artistId) {
		loadSingerSongs(artistId, MusicListType.play);
	}

	/**
	 * 加载某演唱者的所有歌曲
	 * 
	 * @param artistId
	 */
	public void loadSingerSongs(int artistId) {
		loadSingerSongs(artistId, MusicListType.load);
	}

	/**
	 * Artist, page and type must be set before loadData, because the request job captures
	 * mArtistId and mPageNo at the moment it is queued.
	 */
	private void loadSingerSongs(int artistId, MusicListType type) {
		this.mArtistId = artistId;
		mPageNo=1;
		// 表示该list，可以播放，也可以加载
	 	this.mMusicType = type;

		// 加载非常必要，用来循环请求
		setmCompletionListener(mCompletionListener);

		//根据命令循环加载list，并传递回调监听器
		loadData();
		
		// Runs right after the request is queued, before its result arrives.
		setAdListenTypeAndId("1", String.valueOf(artistId));
	}
	
	/**
	 * Adds nothing to the parent behaviour.
	 */
	@Override
	public void setAdListenTypeAndId(String adListenType, String adListenId) {
		super.setAdListenTypeAndId(adListenType, adListenId);
	}

	private void loadData(){
		getMusicList(mGetMusicListListener);
	}
	
	@Override
	public void loadMore(){
		// Example: after the first page mPageNo goes from 1 to 2, and the next job asks for page 2
		// with a page size of 50.
		mPageNo++;
		loadData();
	}

	@Override
	protected boolean hasMore() {
		// True only when both lists exist and the server count exceeds the loaded size; mCount 120
		// with 100 loaded gives true, and 100 with 100 gives false.
		if(mMusicList==null || getCurrentList()==null){
             return false;
		}else if(mMusicList.mCount > getCurrentList().size()){
			return true;
		}
		return false;
	}

	private void getMusicList(final OnGetMusicListListener getMusicListListener){
		getArtistMusicListAsync(mArtistId, mPageNo, mPageSize, new ArtistListener() {
			@Override
			public void onGetArtist(Artist artist) {}

			@Override
			public void onGetArtistAlbumList(AlbumList albumList) {}

			@Override
			public void onGetArtistMusicList(MusicList musiclist) {
				// Only the music-list callback of ArtistListener is used here, and a null list
				// maps to LOAD_FAILED.
				getMusicListListener.onGetMusicList(musiclist, musiclist == null ? MusicListManagerObserver.LOAD_FAILED : MusicListManagerObserver.LOAD_COMPLETE);
			}

			@Override
			public void onGetHotArtistList(ArtistList artistList) {}
		});
	}
	/**
	 * main
	 * ジャンルのアーティストリスト(large)取得通信処理
	 * @param context
	 * @param pageNo W始ページ番号
	 * @param count 行数
	 * @param listener コールバックリスナー
	 */
	public void getHotArtistListAsync(final Context context,final int pageNo, final int count,final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				ArtistList result = getHotArtistList(context,pageNo,count);
				// The listener runs on the pool thread, and a null listener simply drops the
				// result.
				if (listener != null) {
					listener.onGetHotArtistList(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}

	public ArtistList getHotArtistList(final Context context,final int pageNo, final int count) {
		return getHotArtistListImp(context, pageNo, count, false);
	}

	/**
	 * ロスレス付きデータ取得
	 * ジャンルのアーティスト約近(large)取得通信処理
	 * @param context
	 * @param pageNo W始ページ番号
	 * @param count 行数
	 * @param listener コールバックリスナー
	 */
	public void getLosslessArtistListAsync(final Context context,final int pageNo, final int count,final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				ArtistList result = getLosslessArtistList(context,pageNo,count);
				if (listener != null) {
					// Lossless artist lists are delivered through the same hot-list callback.
					listener.onGetHotArtistList(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}


	public ArtistList getLosslessArtistList(final Context context,final int pageNo, final int count) {
		return getHotArtistListImp(context, pageNo, count, true);
	}
	/**
	 * main
	 * アーティストリスト(large)取得通信処理
	 * @param context
	 * @param pageNo W始ページ番号
	 * @param count 行数
	 * @param lossless ロスレスのみ
	 */
	private ArtistList getHotArtistListImp(final Context context,final int pageNo, final int count,final boolean lossless) {
		ArtistList artistList=new ArtistList();
		// Page 0 passes, and only a negative page or a non-positive count returns -904.
		if (pageNo < 0 || count <=0) {
			artistList.setErrorCode(-904);
			return artistList;
		}
		// The requested count is normalized by MusicHelper.getPageSize before it is sent as
		// page_size.
		int pagesize = MusicHelper.getPageSize(count);

		HashMap<String, String> params = new HashMap<String, String>();
		// order=1 is always sent, and lossless=1 is added only for the lossless variant.
		params.put("order", "1");
		params.put("page_no", "" + pageNo);
		params.put("page_size", "" + pagesize);
		if(lossless){
			params.put("lossless", "1");
		}
		DataAcquirer<ArtistList> acquirer = new DataAcquirer<ArtistList>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/artist/artistlist?", params, artistList);
	}

	/**
	 * アーティストリスト(wide)取得通信処理
	 * @param context
	 * @param pageNo W始ページ番号
	 * @param count 行数
	 * @param sex 性別情報
	 * @param area 地域情報
	 * @param abc 頭文字
	 * @param listener コールバックリスナー
	 */
	private void getArtistListInArea(final Context context,final int pageNo, final int count, final String sex,final String area, final String abc,
			final ArtistListener.AreaArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				ArtistList result = getArtistListSync(context , pageNo,count, sex,area,abc);
				if (listener != null) {
					// Results go to the nested AreaArtistListener rather than ArtistListener.
					listener.onGetArtistInArea(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}

	final ArtistList getArtistListSync(final Context context,final int pageNo, final int count, final String sex,final String area, final String abc) {
		ArtistList artistList=new ArtistList();
		// The request is rejected only when both sex and area are empty; if one is set, the other
		// is still put into the params as given.
		if (TextUtil.isEmpty(sex) && TextUtil.isEmpty(area)) {
			artistList.setErrorCode(-904);
			return artistList;
		}
		// Unlike the other list requests, pageNo and count are not range-checked here.
		int pagesize =MusicHelper.getPageSize(count);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size",String.valueOf(pagesize));
		params.put("area", area);
		params.put("sex", sex);
		params.put("order", "1");
		// The initial filter is sent only when non-empty.
		if (!TextUtil.isEmpty(abc)) {
			params.put("abc", abc);
		}
		DataAcquirer<ArtistList> acquirer = new DataAcquirer<ArtistList>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/artist/artistlist?", params, artistList);
	}

	/**
	 * アーティストのアルバムリスト取得
	 * @param context
	 * @param artistId アーティストID
	 * @param pageNo W始ページ番号
	 * @param count 行数
	 * @param listener コールバックリスナー
	 */
	public void getArtistAlbumListAsync(final Context context,final int artistId, final int pageNo,final int count, final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				AlbumList result = getArtistAlbumListSync(context,artistId,pageNo,count);
				if (listener != null) {
					listener.onGetArtistAlbumList(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}
	public AlbumList getArtistAlbumListSync(final Context context,final int artistId, final int pageNo,final int count) {
		AlbumList albumList=new AlbumList();
		// Same page and count guard as the artist lists; artistId itself is not checked.
		if (pageNo < 0 || count<= 0) {
			albumList.setErrorCode(-904);
			return albumList;
		}
		int pagesize = MusicHelper.getPageSize(count);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("artistid",  String.valueOf(artistId));
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size", String.valueOf(pagesize));
		DataAcquirer<AlbumList> acquirer = new DataAcquirer<AlbumList>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/artist/albumlist?", params ,albumList);
	}

	/**
	 * アーティストの人気曲取得
	 * @param artistId
	 * @param pageNo
	 * @param count
	 * @param listener
	 */
	private void getArtistMusicListAsync(final int artistId, final int pageNo,final int count, final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				MusicList result = getArtistMusicListSync(artistId,pageNo, count);
				if (listener != null) {
					listener.onGetArtistMusicList(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
	}

    /**
     * Uses the stored context because the paged playback path has none to pass.
     */
    final MusicList getArtistMusicListSync(final int artistId, final int pageNo, final int count) {
    	return getArtistMusicListImp(mContext, artistId, pageNo, count, false);
	}

	/**
	 * ロスレス付き人気曲取得
	 * @param context
	 * @param artistId
	 * @param pageNo
	 * @param count
	 * @param listener
	 */
	public Job getArtistLosslessMusicListAsync(final Context context,final int artistId,  final int pageNo,final int count, final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				MusicList result = getArtistLosslessMusicList(context,artistId,pageNo, count);
				if (listener != null) {
					listener.onGetArtistMusicList(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
		// The submitted Job is returned so the caller can keep a handle to it.
		return job;
	}

	public MusicList getArtistLosslessMusicList(final Context context,final int artistId, final int pageNo, final int count) {
		return getArtistMusicListImp(context,artistId, pageNo, count, true);
	}

	private MusicList getArtistMusicListImp(final Context context,final int artistId, final int pageNo, final int count, final boolean lossless) {
		MusicList musicList = new MusicList();
		// Same guard as the other list requests; lossless=1 is added only for the lossless
		// variant.
		if (pageNo < 0 || count<=0) {
			musicList.setErrorCode(-904);
			return musicList;
		}
		String AlbumID=String.valueOf(artistId);
		int pagesize = MusicHelper.getPageSize(count);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("artistid", AlbumID);
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size", String.valueOf(pagesize));
		if(lossless){
			params.put("lossless", "1");
		}

		DataAcquirer<MusicList> acquirer = new DataAcquirer<MusicList>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/artist/songlist?",params, musicList);
	}

	/**
	 * アーティスト情報取得
	 * @param context
	 * @param artistid アーティストID
	 * @param listener コールバックリスナー
	 */
	public Job getArtistAsync(final Context context, final int artistid,final ArtistListener listener) {
		Job job = new Job() {
			@Override
			public void run() {
				Artist result = getArtistSync(context, artistid);
				if (listener != null) {
					listener.onGetArtist(result);
				}
			}
		};
		DataRequestThreadPool.submit(job);
		return job;
	}

	public Artist getArtistSync(final Context context, final int artistid) {
		Artist artist = new Artist();
		// Only negative ids are rejected, so an id of 0 is still requested.
		if (artistid < 0) {
			artist.setErrorCode(-904);
			return artist;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("artistid", String.valueOf(artistid));

		DataAcquirer<Artist> acquirer = new DataAcquirer<Artist>();
		return acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/artist/info?", params, artist);
	}

	/**
	 * Implementers must supply all four callbacks even when a request uses one, as getMusicList
	 * does with empty bodies.
	 */
	public static interface ArtistListener {
		public void onGetArtist(Artist artist);

		public void onGetArtistAlbumList(AlbumList albumList);

		public void onGetArtistMusicList(MusicList musiclist);

		public void onGetHotArtistList(ArtistList artistlist);

		/**
		 * Used only by the sex and area filtered artist list request.
		 */
		public static interface AreaArtistListener {
			public void onGetArtistInArea(ArtistList artistList);
		}
	}


}
