/*
 * Pages through one tag's song list into the playing-list parent and fetches the tag catalog.
 * loadTag resets the tag and page and calls loadData, which fetches one page on
 * DataRequestThreadPool. On the main thread mGetMusicListListener stores the response and either
 * calls loadMore for the next page or loadComplete. mTag, mPageNo and mMusicList are shared by the
 * single instance, so starting a new tag mid-paging changes what later pages request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TagList;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class TagManager extends PlayinglistManager {

	private static volatile TagManager instance;
	int mPageNo = 1;
	private int mPageSize = 10;
	MusicList mMusicList;
	private String mTag;

	private TagManager(Context context) {
		super(context);
		mContext = context;
	}

	protected static TagManager getTagManagerInstance(Context context) {
		if (instance != null)
			return instance;
		synchronized (TagManager.class) {
			if (instance == null)
				instance = new TagManager(context);
		}
		return instance;
	}

	public void playTag(String tagName) {
		loadTag(tagName, MusicListType.play);
	}

	public void loadTag(String tagName) {
		loadTag(tagName, MusicListType.load);
	}

	/**
	 * mMusicType selects play or load mode for the parent class; the page always restarts at 1.
	 */
	private void loadTag(String tagName, MusicListType type) {
		mTag = tagName;
		mPageNo = 1;
		mMusicType = type;
		setmCompletionListener(mCompletionListener);
		loadData();
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}

	public void loadMore() {
		mPageNo++;
		loadData();
	}

	/**
	 * True only while the count reported by the last response exceeds the current list size, e.g.
	 * 35 against 10 songs; false before any response or with no current list.
	 */
	protected boolean hasMore() {
		if (mMusicList == null)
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
			mMusicList = list;
			setSourceId(list.mId);
			setSourceType(list.mTag);

			// Paging continues only on result code 22000; any other code, or no more songs, ends
			// with loadComplete.
			if (hasMore() && list.getError() == 22000)
				loadMore();
			else
				loadComplete();
		}
	};

	private void getMusicList(final OnGetMusicListListener listener) {
		getMusicListAsync(mContext, mTag, mPageNo, mPageSize,
				new TagListener() {

					@Override
					public void onGetTagMusicList(MusicList list) {
						listener.onGetMusicList(list);
					}

					@Override
					public void onGetTagList(TagList list) {

					}
				});
	}

	public void getTagListAsync(final Context context,
			final TagListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final TagList list = getTagListSync(context);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTagList(list);
					}
				});
			}
		});
	}

	public TagList getTagListSync(Context context) {
		TagList list = new TagList();
        DataAcquirer<TagList> da = new DataAcquirer<TagList>();
        list = da.acquire(context, "http://openapi.baidu.com/rest/2.0/music/tag/catalog?", null, list);
        return list;
	}

	public interface TagListener {
		public void onGetTagMusicList(MusicList list);

		public void onGetTagList(TagList list);
	}

	private void getMusicListAsync(final Context context, final String tagName,
			final int pageNo, final int count, final TagListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final MusicList tagMusicList = getMusicListSync(context,
						tagName, pageNo, count);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTagMusicList(tagMusicList);
					}
				});

			}
		});
	}

	/**
	 * An empty tag, negative page or non-positive count gives -904 without a request; the count is
	 * sent as page_size without going through MusicHelper.getPageSize.
	 */
	final MusicList getMusicListSync(Context context, String tagName, int pageNo,
			int count) {
		MusicList tagMusicList = new MusicList();
		if (TextUtil.isEmpty(tagName) || (pageNo < 0) || (count <= 0)) {
			tagMusicList.setErrorCode(-904);
			return tagMusicList;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tagname", String.valueOf(tagName));
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size",
				String.valueOf(count));
		DataAcquirer<MusicList> da = new DataAcquirer<MusicList>();
		tagMusicList = da.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/tag/songlist?", params, tagMusicList);
		return tagMusicList;
	}

	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
			playNextSong(true);
		}
	};

}
