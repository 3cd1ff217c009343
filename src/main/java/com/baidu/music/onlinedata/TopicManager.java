/*
 * Loads one official topic's song list into the playing-list parent and lists topics page by page.
 * loadTopic resets the topic name and page, and getMusicList runs getTopicSync on
 * DataRequestThreadPool. On the main thread the topic becomes the play list before
 * mGetMusicListListener chooses loadMore or loadComplete. getTopicSync reads the page number and
 * size from instance fields, not arguments, so loadMore's increment of mPageNo moves the request
 * to the next page.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.Topic;
import com.baidu.music.model.TopicList;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class TopicManager extends PlayinglistManager {
	protected static TopicManager getTopicManagerInstance(Context context) {
		if (instance != null)
			return instance;
		synchronized (TopicManager.class) {
			if (instance == null)
				instance = new TopicManager(context);
		}
		return instance;
	}

	protected TopicManager(Context context) {
		super(context);
		mContext = context;
	}

	private static volatile TopicManager instance;
	int mPageNo = 1;
	private int mPageSize = 50;
	private String mTopicName;

	public void playTopic(String topicName) {
		loadTopic(topicName, MusicListType.play);
	}

	public void loadTopic(String topicName) {
		loadTopic(topicName, MusicListType.load);
	}

	/**
	 * Ad listen type "5" is recorded with the topic name as id right after the request is
	 * submitted.
	 */
	private void loadTopic(String topicName, MusicListType type) {
		mTopicName = topicName;
		mPageNo = 1;
		mMusicType = type;
		setmCompletionListener(mCompletionListener);
		loadData();
		setAdListenTypeAndId("5", topicName);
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

	private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {
		@Override
		public void onGetMusicList(MusicList list) {
			// Reached only from getMusicList with a non-null topic, so list is not null here.
			setSourceId(list.mId);
			setSourceType(list.mType);

			if (hasMore() && list.getError() == 22000)
				loadMore();
			else
				loadComplete();

		}
	};

	public void getTopicListAsync(final Context context, final int pageNo,
			final int count, final TopicListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final TopicList result = getTopicListSync(context, pageNo,
						count);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTopicList(result);
					}
				});
			}
		});
	}

	/**
	 * Needs no topic code; a negative page or non-positive count gives -904, and page 0 is
	 * allowed.
	 */
	public TopicList getTopicListSync(Context context, int pageNo, int count) {
		TopicList result = new TopicList();
		if ((pageNo < 0) || (count <= 0)) {
			result.setErrorCode(-904);
			return result;
		}
		int newCount = MusicHelper.getPageSize(count);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page_no", String.valueOf(pageNo));
		params.put("page_size",
				String.valueOf(newCount));
		DataAcquirer<TopicList> da = new DataAcquirer<TopicList>();
		result = da.acquire(context, "http://openapi.baidu.com/rest/2.0/music/officialdiy/diylist?",
				params, result);
		return result;
	}

	public interface TopicListener {
		public void onGetTopic(Topic topic);

		public void onGetTopicList(TopicList topicList);
	}

	private void getTopicAsync(final String code, final TopicListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				final Topic topic = getTopicSync(mContext, code);
				postToMainThread(new Runnable() {
					public void run() {
						listener.onGetTopic(topic);
					}
				});
			}
		});

	}

	final Topic getTopicSync(Context context, String code) {
		Topic result = new Topic();
		if (TextUtil.isEmpty(code)) {
			result.setErrorCode(-904);
			return result;
		}
		// Overwrites mPageSize with its normalised value, so the adjusted size is kept for every
		// later page.
		mPageSize = MusicHelper.getPageSize(mPageSize);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("page_no", String.valueOf(mPageNo));
		params.put("page_size",
				String.valueOf(mPageSize));
		DataAcquirer<Topic> da = new DataAcquirer<Topic>();
		result = da.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/officialdiy/songlist?", params, result);
		return result;
	}

	protected void getMusicList(final OnGetMusicListListener listener) {
		getTopicAsync(mTopicName, new TopicListener() {
			@Override
			public void onGetTopic(Topic topic) {
				// A null topic sets the current index to -1. In both cases loadComplete runs last,
				// after the listener has already chosen loadMore or loadComplete.
				if (topic == null) {
					setCurrentIndex(-1);
				} else {
					setPlayList(topic);
					listener.onGetMusicList(topic);
				}
				loadComplete();
			}

			@Override
			public void onGetTopicList(TopicList topicList) {

			}
		});
	}

	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
		public void onCompletion() {
			playNextSong(true);
			setAdListenTypeAndId(null, null);
		}
	};
}
