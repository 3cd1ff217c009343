package com.baidu.music.onlinedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.Topic;
import com.baidu.music.player.StreamPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the online managers that load a list of songs page by page (mDataList) and play it through the shared
 * StreamPlayer. A list loaded with MusicListType.play starts playing once loaded; MusicListType.load only loads.
 */
public class PlayinglistManager {

    /** Told when the player's list changes. */
    public interface OnPlayListListener {
        void onPlayListChanged();
    }

    /** Told when a list has been loaded, or failed to load. */
    public interface MusicListManagerObserver {
        int LOAD_COMPLETE = 0;
        int LOAD_FAILED = 1;

        void onLoadComplete(int code, MusicList list);
    }

    /** A loading indicator that hides once the songs are there. */
    public interface LoadingTips {
        void onHide();
    }

    /** Steps through the list for the cloud list's completion policy. */
    public class PlayListHandler {
        /** True when pos is the last song, so there is no next one. */
        public boolean isEOFNoNext(int pos) {
            return pos >= getCount() - 1;
        }

        public void nextIndex(int pos) {
            playIndex(pos + 1);
        }
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected MusicListType mMusicType = MusicListType.load;
    protected final List<Music> mDataList = new ArrayList<Music>();
    protected boolean mLoadFinished;
    protected LoadingTips mLoadingTips;
    protected MusicListManagerObserver mMusicListManagerObserver;
    private final PlayListHandler mPlayListHandler = new PlayListHandler();
    private String mSourceId;
    private String mSourceType;
    private String mAdListenType;
    private String mAdListenId;
    private boolean mIsMoreData;

    protected PlayinglistManager(Context context) {
        mContext = context;
    }

    StreamPlayer player() {
        return StreamPlayer.getInstance(mContext);
    }

    protected void postToMainThread(Runnable r) {
        sMainHandler.post(r);
    }

    /** Names the source that the played songs are counted for (e.g. "8" and a list id for a recommended list). */
    protected void setAdListenTypeAndId(String type, String id) {
        mAdListenType = type;
        mAdListenId = id;
    }

    protected void setSourceId(String id) {
        mSourceId = id;
    }

    protected void setSourceType(String type) {
        mSourceType = type;
    }

    protected void setmCompletionListener(StreamPlayer.OnCompletionListener listener) {
        player().setOnCompletionListener(listener);
    }

    /** The songs loaded so far. */
    protected List<Music> getCurrentList() {
        return mDataList;
    }

    /** Replaces the loaded songs with the list's. */
    protected void setCurrentList(MusicList list) {
        mDataList.clear();
        if (list != null && list.getItems() != null) {
            mDataList.addAll(list.getItems());
        }
        mLoadFinished = true;
    }

    protected void setIsMoreData(boolean more) {
        mIsMoreData = more;
    }

    /**
     * Appends a page to the loaded songs, then reports it as loadComplete does; a later page of a play list only
     * extends the player's list.
     */
    protected void sendMusicListGetted(MusicList list) {
        boolean appended = !mDataList.isEmpty() && mMusicType == MusicListType.play;
        if (list.getItems() != null) {
            mDataList.addAll(list.getItems());
        }
        if (appended) {
            int index = player().getmCurrentIndex();
            setPlayList(new ArrayList<Music>(mDataList));
            setCurrentIndex(index);
            mMusicType = MusicListType.load;
        }
        loadComplete();
        if (appended) {
            mMusicType = MusicListType.play;
        }
    }

    protected boolean hasMore() {
        return mIsMoreData;
    }

    public void loadMore() {
    }

    /** The list is in: a play list starts from its first song; the observer hears of it. */
    protected void loadComplete() {
        mLoadFinished = true;
        if (mMusicType == MusicListType.play) {
            playMusicByUri(false);
        }
        if (mMusicListManagerObserver != null) {
            MusicList list = new MusicList();
            list.setItems(new ArrayList<Music>(mDataList));
            mMusicListManagerObserver.onLoadComplete(MusicListManagerObserver.LOAD_COMPLETE, list);
        }
    }

    /** Hands the loaded songs to the player and plays from the current index, or from the first song when reset. */
    protected void playMusicByUri(boolean keepIndex) {
        int index = player().getmCurrentIndex();
        setPlayList(new ArrayList<Music>(mDataList));
        setCurrentIndex(keepIndex ? index : 0);
        playCurrent();
    }

    protected void setPlayList(List<Music> list) {
        player().setPlayList(list);
    }

    protected void setPlayList(Topic topic) {
        setPlayList(topic.getMusicList());
    }

    protected void setCurrentIndex(int index) {
        player().setmCurrentIndex(index);
    }

    protected void playCurrent() {
        player().playCurrent();
    }

    protected void playIndex(int index) {
        setCurrentIndex(index);
        playCurrent();
    }

    /** The index being played, -1 when the player has no song there. */
    protected int getCurrentPosition() {
        int index = player().getmCurrentIndex();
        return index >= 0 && index < getCount() ? index : -1;
    }

    protected int getCount() {
        return player().mCurrentList.size();
    }

    protected PlayListHandler getPlayListHandler() {
        return mPlayListHandler;
    }

    /** Moves to the next song, first loading more when the end is near and more can be had. */
    protected void playNextSong(boolean auto) {
        if (player().shouldLoadMore() && hasMore()) {
            loadMore();
        }
        player().playNext();
    }
}
