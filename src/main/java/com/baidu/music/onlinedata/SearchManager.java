/*
 * Runs the online music queries (song search, suggestions, artist photos, album pictures,
 * lyric-picture lists) and plays recommended song lists through the shared playing-list parent.
 * Each query has a synchronous method that checks its input, builds a parameter map and fetches
 * through a DataAcquirer. Each also has an Async twin that runs the synchronous method on
 * DataRequestThreadPool and hands the result to a listener through postToMainThread. For playback,
 * a load leads to playList, which replaces the play list, selects the start index and plays, and
 * mCompletionListener moves to the next song after each track.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Avatar;
import com.baidu.music.model.LrcPicList;
import com.baidu.music.model.Music;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class SearchManager extends PlayinglistManager {
	/**
	 * Double-checked lazy singleton: the unlocked check skips the lock once the instance exists,
	 * and the second check stops two threads from both constructing it; only the first caller's
	 * context is kept.
	 */
	protected static SearchManager getSearchManagerInstance(Context context) {
		if (instance != null)
			return instance;
		synchronized (SearchManager.class) {
			if (instance == null)
				instance = new SearchManager(context);
		}
		return instance;
	}

	private SearchManager(Context context) {
		super(context);
		mContext = context;
		mOnlineDataLog = OnlineDataLog.createInstance(context);
	}

	@Override
	protected void setAdListenTypeAndId(String type, String id) {
		super.setAdListenTypeAndId(type, id);
	}

	private Context mContext;
	private static volatile SearchManager instance;
	private OnlineDataLog mOnlineDataLog;
	/**
	 * 30 * 60 * 1000 = 1,800,000; passed only to the song search request, no other request here
	 * passes a time value.
	 */
	private static final long VALID_TIME = 30 * 60 * 1000;

	/**
	 * The completion listener is installed before the load so the played list advances song by
	 * song; ad listen type "8" is recorded with the list id as text.
	 */
	public void playRecommandSongList(long listId) {
		setmCompletionListener(mCompletionListener);
		loadRecommandSongListData(listId);
		setAdListenTypeAndId("8", listId + "");
	}

	/**
	 * Parses music.mId as the list id, so a non-numeric id throws NumberFormatException, and seeds
	 * the fetched list with this song.
	 */
	public void playRecommandSongList(Music music) {
		setmCompletionListener(mCompletionListener);
		loadRecommandSongListData(Long.parseLong(music.mId), music);
		setAdListenTypeAndId("8", music.mId);
	}

	/**
	 * An index outside 0..size-1 does nothing and leaves the current playlist untouched; e.g.
	 * index 3 on a 3-song list is ignored.
	 */
	public void playList(List<Music> musicList, int startIndex) {
		if (startIndex >= 0 && startIndex < musicList.size()) {
			setPlayList(musicList);
			setCurrentIndex(startIndex);
			playCurrent();
		}
	}

	private void loadRecommandSongListData(long listId) {
		loadRecommandSongListData(listId, null);
	}

	/**
	 * A null or empty server list is dropped silently. The seed song is inserted on the main
	 * thread just before playList, so playback starts with it at index 0.
	 */
	private void loadRecommandSongListData(long listId, final Music music) {
		CommonAcquire.getCommonInstance(mContext).getRecommandSonglistAsync(
				listId, new OnRecommandSonglistListener() {
					@Override
					public void onGetRecommandSonglist(List<Music> list) {
						if (list != null && list.size() > 0) {
							postToMainThread(new Runnable() {
								public void run() {
									if (music != null) {
										list.add(0, music);
									}
									playList(list, 0);

								}
							});
						}
					}
				});
	}

	/**
	 * An empty keyword, negative page or non-positive count returns a -904 result without a
	 * request; page 0 is accepted. Only queries that pass this check are logged, and the count
	 * goes through MusicHelper.getPageSize before it becomes page_size.
	 */
	public SearchResult searchMusic(String keyword, final int pageNo,
			final int count) {
		SearchResult result = new SearchResult();
		if (TextUtil.isEmpty(keyword) || (pageNo < 0) || (count <= 0)) {
			result.setErrorCode(-904);
			return result;
		}
		mOnlineDataLog.sendSearchActionLog(keyword);
		int newCount = MusicHelper.getPageSize(count);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("query", keyword);
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size",
				String.valueOf(newCount));
		DataAcquirer<SearchResult> da = new DataAcquirer<SearchResult>();
		result = da.acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/search/common?", params, result,
				VALID_TIME);
		return result;
	}

	/**
	 * The listener gets whatever searchMusic returned, including a -904 result, on the main
	 * thread.
	 */
	public void searchMusicAsync(final String keyword, final int pageNo,
			final int count, final SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final SearchResult result = searchMusic(keyword, pageNo, count);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onSearchMusic(result);
					}
				});
			}
		});

	}

	public SearchSuggestion getSearchSuggestion(String keyword) {
		SearchSuggestion result = new SearchSuggestion();
		if (TextUtil.isEmpty(keyword)) {
			result.setErrorCode(-904);
			return result;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("query", keyword);
		DataAcquirer<SearchSuggestion> da = new DataAcquirer<SearchSuggestion>();
		result = da.acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/search/suggestion?", params, result);
		return result;
	}

	public void getSearchSuggestionAsync(final String keyword,
			final SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final SearchSuggestion result = getSearchSuggestion(keyword);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetSearchSuggestion(result);
					}
				});
			}
		});

	}

	// 目前不再支持
	@Deprecated
	public String searchLyricSync(String songName, String artist) {
		// Song name and artist are joined with "$$$" and sent as an ordinary search for page 1
		// with 10 results. The first hit's lyric link is returned, or null for an empty song name
		// or no hits.
		String result = null;
		if (TextUtil.isEmpty(songName)) {
			return result;
		}

		String queryString;
		if (TextUtil.isEmpty(artist)) {
			queryString = songName;
		} else {
			queryString = songName + "$$$" + artist;
		}
		SearchResult searchResult = searchMusic(queryString, 1, 10);
		if (searchResult == null || searchResult.mItems == null
				|| searchResult.mItems.size() == 0)
			return result;
		result = searchResult.mItems.get(0).mLrcLink;
		return result;
	}

	// 目前不再支持
	@Deprecated
	public void searchLyricAsync(final String songName, final String artist,
			final SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final String result = searchLyricSync(songName, artist);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onSearchLyric(result);
					}
				});
			}
		});
	}

	/**
	 * Type "0" asks the photo endpoint for an artist picture; returns null for an empty artist or
	 * a null parse result.
	 */
	public String searchArtistAvatar(String artist) {
		String result = null;
		if (TextUtil.isEmpty(artist)) {
			return result;
		}
		Avatar avatar = new Avatar();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("query", artist);
		params.put("type", "0");
		DataAcquirer<Avatar> da = new DataAcquirer<Avatar>();
		avatar = da.acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/search/photo?", params, avatar);
		if (avatar != null) {
			result = avatar.mUrl;
		}
		return result;
	}

	public void searchArtistAvatarAsync(final String artist,
			final SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final String result = searchArtistAvatar(artist);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onSearchArtistAvatar(result);
					}
				});
			}
		});
	}

	@Deprecated
	public String searchAlbumPictureSync(String album, String artist) {
		// Returns null only when both are empty; a single missing part still goes into the
		// "album$$artist" query, and a null part becomes the text "null".
		if (TextUtil.isEmpty(album) && TextUtil.isEmpty(artist)) {
			return null;
		}

		String result = null;
		Avatar mp3Pic = new Avatar();
		String keyArtAlbum = album + "$$" + artist;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("query", keyArtAlbum);
		params.put("type", "1");
		DataAcquirer<Avatar> da = new DataAcquirer<Avatar>();
		mp3Pic = da.acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/search/photo?", params, mp3Pic);
		if (mp3Pic != null) {
			result = mp3Pic.mUrl;
		}
		return result;
	}

	@Deprecated
	public void searchAlbumPictureAsync(final String album,
			final String artist, final SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final String result = searchAlbumPictureSync(album, artist);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onSearchAlbumPicture(result);
					}
				});
			}
		});
	}

	/**
	 * No empty check: the query is "song$$artist", or the song name alone when the artist is
	 * empty, sent with type "2"; the parsed list is returned as is.
	 */
	public LrcPicList getLyricPic(Context context, String songName,
			String artist) {
		String queryString;
		if (TextUtil.isEmpty(artist)) {
			queryString = songName;
		} else {
			queryString = songName + "$$" + artist;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("query", queryString);
		params.put("type", "2");
		LrcPicList lrcPics = new LrcPicList();
		final DataAcquirer<LrcPicList> da = new DataAcquirer<LrcPicList>();
		lrcPics = da.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/lrcpic?",
				params, lrcPics);
		return lrcPics;
	}

	public void getLyricPicAsync(final Context context, final String songName,
			final String artist, final LrcPicSearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			public void run() {
				final LrcPicList result = getLyricPic(context, songName, artist);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetLrcPicList(result);
					}
				});
			}
		});
	}

	/**
	 * Each Async method calls exactly one of these on the main thread, so an implementation must
	 * supply all five.
	 */
	public interface SearchListener {
		public void onSearchMusic(SearchResult result);

		public void onSearchArtistAvatar(String avatarUrl);

		public void onSearchAlbumPicture(String imgUrl);

		public void onSearchLyric(String lyricUrl);

		public void onGetSearchSuggestion(SearchSuggestion res);
	}

	public interface LrcPicSearchListener {
		public void onGetLrcPicList(LrcPicList result);
	}

	/**
	 * Plays the next song with true, then clears the ad listen type and id set when the list
	 * started.
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
			playNextSong(true);
			setAdListenTypeAndId(null, null);
		}
	};
}
