/*
 * Wraps the online favourites and user-songlist REST endpoints and adds cloud-songlist playback on
 * top of PlaylistManager behaviour inherited from PlayinglistManager. Each endpoint has a blocking
 * method that validates input, builds a parameter map and calls DataAcquirer. Each also has an
 * async overload that first checks the OAuth token via isValid, then runs the blocking method on
 * DataRequestThreadPool and hands the result to a CloundInterface listener. Playback goes
 * loadSonglist → loadData → getMusicList → getSonglistDetailAsync → mGetMusicListListener →
 * sendMusicListGetted. mSonglistId, mPageNo and mSongList are shared state that loadSonglist
 * resets, loadMore advances and hasMore reads.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.SDKEngine;
import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.Songlist;
import com.baidu.music.model.SonglistList;
import com.baidu.music.model.VirtualObject;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 云端操作,继承自歌单操作相关
 */
public class CloundManager extends PlayinglistManager {
    
    /**
     * 数据有效时间
     */
    private static final long VALID_TIME = 10 * 1000L;
    
    /**
     * The single shared instance, created lazily by getCloundInstance; volatile so a thread that
     * skips the synchronized block still sees a fully constructed object.
     */
    private static volatile CloundManager instance;
    
    /**
     * 当前歌单数据
     */
    Songlist mSongList;
    
    /**
     * Page number of the next songlist-detail request: loadSonglist resets it to 1, loadMore
     * increments it before each request, and getMusicList reads it when the request is built.
     */
    int mPageNo = 1;
    
    /**
     * 当前歌单ID
     */
    private String mSonglistId;
    
    /**
     * 每次请求分页数量
     */
    private int mPageSize = 5;
    
    /**
     * 歌单数据访问
     */
    private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {
        
        // Receives each page of songlist detail and always produces a non-null MusicList carrying
        // the error code and a more-data flag. A null songList (or null song list inside it) still
        // yields an empty MusicList, so sendMusicListGetted is called on every response.
        @Override
        public void onMusicListGetted(Songlist songList, int errorCode) {
            MusicList musicList = new MusicList();
            // Only a non-null response replaces mSongList, so a failed page leaves the previous
            // total in place for hasMore.
            if (songList != null) {
                mSongList = songList;
                musicList = songList.getSonglistSong();
            }
            
            if (musicList == null) {
                musicList = new MusicList();
            }
            musicList.setErrorCode(errorCode);
            // hasMore runs after mSongList is updated, so the flag compares the newest server
            // total against the current list.
            musicList.setIsMoreData(hasMore());
            
            sendMusicListGetted(musicList);
        }
    };
    
    /**
     * Completion handler installed by loadSonglist: wraps to the first track after the last one,
     * otherwise defers to the playlist handler to pick the next index or fall back to the default
     * position.
     */
    StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {
        
        @Override
        public void onCompletion() {
            int curPos = getCurrentPosition();
            // A position of -1 means nothing is playing, so nothing further is started.
            if (curPos == -1) {
                return;
            }
            // Example: with getCount() 5 and curPos 4, playback restarts at index 0 before the
            // playlist handler is consulted.
            if (curPos == getCount() - 1) {
                playIndex(0);
                return;
            }
            if (getPlayListHandler().isEOFNoNext(curPos)) {
                playIndex(PlaylistConfig.DEFAULT_POSITION);
            } else {
                getPlayListHandler().nextIndex(curPos);
            }
            
        }
    };
    
    private Context mContext;
    private OnlineDataLog mOnlineDataLog;
    
    /**
     * The context is kept for the async detail requests issued by getMusicList and also passed to
     * OnlineDataLog for the favourite/unfavourite action logs.
     */
    protected CloundManager(Context context) {
        super(context);
        mContext = context;
        mOnlineDataLog = OnlineDataLog.createInstance(context);
    }
    
    /**
     * 获取CloundManager实例
     */
    protected static CloundManager getCloundInstance(Context context) {
        // Double-checked locking: the lock is taken only while instance is null. The context
        // argument is used only by the call that creates the instance; later calls ignore it.
        if (CloundManager.instance != null) {
            return CloundManager.instance;
        } else {
            synchronized (CloundManager.class) {
                if (CloundManager.instance == null) {
                    CloundManager.instance = new CloundManager(context);
                }
            }
            return CloundManager.instance;
        }
    }
    
    /**
     * 播放云歌单
     * 
     * @param songListId 列表id
     */
    
    public void playSonglist(String songListId) {
        loadSonglist(songListId, MusicListType.play);
    }
    
    /**
     * 加载云歌单
     * 
     * @param songListId 列表id
     */
    
    public void loadSonglist(String songListId) {
        loadSonglist(songListId, MusicListType.load);
    }

    /**
     * Starts a fresh songlist: resets paging to page 1, records whether the result is for playing
     * or just loading, and installs mCompletionListener before the first page is requested. The ad
     * listen type "10" and the list id are passed on to the superclass afterwards.
     */
    private void loadSonglist(String songListId, MusicListType type) {
        mSonglistId = songListId;
        mPageNo = 1;
        this.mMusicType = type;
        setmCompletionListener(mCompletionListener);
        loadData();
        setAdListenTypeAndId("10", songListId);
    }
    
    @Override
    public void setAdListenTypeAndId(String type, String listId) {
        super.setAdListenTypeAndId(type, listId);
    }
    
    /**
     * 加载歌单列表数据
     */
    private void loadData() {
        getMusicList(mGetMusicListListener);
    }
    
    /**
     * 获取返回结果后对歌曲列表进行处理
     * 
     * @param listener
     */
    private void getMusicList(final OnGetMusicListListener listener) {
        // Requests page mPageNo with mPageSize entries and fromCache false, so paging requests
        // bypass the cached copy; the result arrives on the thread-pool thread through the
        // supplied listener.
        getSonglistDetailAsync(mContext, mSonglistId, mPageNo, mPageSize, false,
                new CloundInterface.onGetSonglistDetailListener() {

            @Override
            public void onGetSonglistDetail(Songlist songlist, int errorCode) {
                if (listener != null) {
                    listener.onMusicListGetted(songlist, errorCode);
                }
            }
        });
    }
    
    @Override
    public void loadMore() {
        // Advances to the next page and requests it with the same mSonglistId; it relies on a
        // previous loadSonglist having set the id.
        mPageNo++;
        loadData();
    }
    
    /**
     * 判断数据是否还有更多
     * 
     * @return
     */
    @Override
    protected boolean hasMore() {
        // More data exists while the server's total exceeds the size of the current list, e.g. a
        // total of 12 with 10 loaded gives true. It is false before any response has arrived.
        return (mSongList != null && getCurrentList() != null && mSongList
                .getCount() > getCurrentList().size());
    }
    
    /**
     * Callback types for the async overloads below. Each is invoked from the Runnable on
     * DataRequestThreadPool and is never invoked when isValid rejects the token.
     */
    public interface CloundInterface {

        /**
         * 获取云端下载的歌曲列表listener
         */
        public interface onGetCloundMusicListener {
            public void onGetCloundMusic(MusicList musicList);
        }
        
        /**
         * 获取收藏歌曲的歌曲列表listener
         */
        public interface onGetCollectSongsListener {
            public void onGetCollectSongs(MusicList musicList);
        }

        /**
         * 删除歌曲的返回listener
         */
        public interface onCloundSongDelListener {
            public void onCloundSongDel(String songId, int errorCode);
        }

        /**
         * 获取歌单列表的listener
         */
        public interface onGetSonglistListsListener {
            public void onGetSonglistLists(SonglistList songlistList);
        }

        /**
         * 获取歌单下所包含的歌曲listener
         */
        public interface onGetSonglistDetailListener {
            public void onGetSonglistDetail(Songlist songlist, int errorCode);
        }

        /**
         * 添加歌曲的返回listener
         */
        public interface onCloundSongAddListener {
            public void onCloundSongAdd(String songId, int errorCode);
        }

        /**
         * 是否已经收藏的返回listener
         */
        public interface isCloundSongListener {
            public void isCloundSong(String songId, int errorCode);
        }

        /**
         * 添加歌单的返回listener
         */
        public interface onAddSonglistListener {
            public void onAddSonglist(String songlistInfo, int errorCode);
        }

        /**
         * 删除歌单的返回listener
         */
        public interface onDelSonglistListener {
            public void onDelSonglist(String songlistInfo, int errorCode);
        }

        /**
         * 更新歌单名称的返回listener
         */
        public interface onUpdateSonglistListener {
            public void onUpdateSonglistName(String songlistNameInfo, int errorCode);
        }

        /**
         * 添加歌曲至歌单的返回listener
         */
        public interface onAddSongToSonglistListener {
            public void onAddSongToSonglist(String songlistId, String songIds, int errorCode);
        }

        /**
         * 删除歌单 歌曲关联的返回listener
         */
        public interface onDelSongInSonglistListener {
            public void onDelSongInSonglist(String songlistId, String songIds, int errorCode);
        }
    }

    /**
     * 删除我的收藏 歌曲 包括收藏 和 下载的操作
     * 
     * @param context
     * @param songId
     */
    public int delCloundSong(Context context, String songId) {
        // Blocking removal of favourite songs. An empty id returns -904 without a request;
        // otherwise the trimmed ids are logged and sent, and the server's error code is returned.
        VirtualObject vo = new VirtualObject();
        if (TextUtil.isEmpty(songId)) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        songId = TextUtil.trimStrs(songId);
        mOnlineDataLog.sendUnfavoriteActionLog(songId);
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delSongFavorite?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("songId", songId);
        // A cache age of 0L is passed, as with every write below, so the change is always sent
        // rather than answered from the cached copy.
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 删除我的收藏 异步
     */
    public void delCloundSong(final Context context, final String songId,
            final CloundInterface.onCloundSongDelListener listener) {
        // When the token is invalid, isValid has already fired onAccountTokenInvalid and the
        // listener is never called.
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                int errorCode = delCloundSong(context, songId);
                if (listener != null) {
                    listener.onCloundSongDel(songId, errorCode);
                }
            }
        });
    }
    
    /**
     * 获取我的云歌曲
     */
    public MusicList getCloundSongs(Context context, int pageno, int pagesize, boolean fromCache) {
        MusicList musicList = new MusicList();
        
        // pageno must be at least 1 and pagesize not negative; a pagesize of 0 passes this check.
        if (pageno < 1 || pagesize < 0) {
            musicList.setErrorCode(-904);
            
            return musicList;
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/getFavoriteSong?";
        
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("page_no", String.valueOf(pageno));
        map.put("page_size", String.valueOf(pagesize));
        // With fromCache set, results up to VALID_TIME (10 000 ms) old may be reused; otherwise 0
        // is passed.
        musicList = new DataAcquirer<MusicList>().acquire(context, url, map, musicList,
                fromCache ? VALID_TIME : 0, 3);
        return musicList;
    }
    
    /**
     * 异步获取我的云歌曲
     */
    public void getCloundSongs(final Context context, final int pageno, final int pagesize,
            final boolean fromCache, final CloundInterface.onGetCloundMusicListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                MusicList calback = getCloundSongs(context, pageno, pagesize, fromCache);
                if (listener != null) {
                    listener.onGetCloundMusic(calback);
                }
            }
        });
    }
    
    /**
     * 获取音乐人收藏单曲
     */
    final MusicList getCollectSongs(Context context, int pageno, int pagesize, boolean fromCache) {
        // Package-level blocking entry point that shares its implementation with the async
        // variant.
        return getCollectSongsImp(context, pageno, pagesize, fromCache);
    }
    
    /**
     * 异步获取音乐人收藏单曲
     */
    private void getCollectSongsSync(final Context context, final int pageno, final int pagesize,
            final boolean fromCache, final CloundInterface.onGetCollectSongsListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                MusicList calback = getCollectSongsImp(context, pageno, pagesize, fromCache);
                if (listener != null) {
                    listener.onGetCollectSongs(calback);
                }
            }
        });
    }
    
    /**
     * 获取音乐人收藏歌曲的实现
     * */
    private MusicList getCollectSongsImp(Context context, int pageno, int pagesize,
            boolean fromCache) {
        MusicList musicList = new MusicList();
        
        if (pageno < 1 || pagesize < 0) {
            musicList.setErrorCode(-904);
            
            return musicList;
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/getcollectsong?";
        
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("page_no", String.valueOf(pageno));
        map.put("page_size", String.valueOf(pagesize));
        
        musicList = new DataAcquirer<MusicList>().acquire(context, url, map, musicList,
                fromCache ? VALID_TIME : 0, 3);
        return musicList;
    }
    
    /**
     * 获取我的收藏歌单，每页最多50条
     */
    public SonglistList getSonglistLists(Context context, int pageno, int pagesize,
            boolean fromCache) {
        SonglistList songlistList = new SonglistList();
        
        if (pageno < 1 || pagesize < 0) {
            songlistList.setErrorCode(-904);
            
            return songlistList;
        }
        // Page size is capped at 50, e.g. a request for 80 is sent as 50; values 0 to 50 are sent
        // unchanged.
        pagesize = pagesize > 50 ? 50 : pagesize;
        
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/getList?";
        
        Map<String, String> map = new HashMap<String, String>();
        
        map.put("page_no", String.valueOf(pageno));
        map.put("page_size", String.valueOf(pagesize));
        
        songlistList = new DataAcquirer<SonglistList>().acquire(context, url, map, songlistList,
                fromCache ? VALID_TIME : 0, 3);
        return songlistList;
    }
    
    /**
     * 异步获取我的收藏歌单
     */
    public void getSonglistLists(final Context context, final int pageno, final int pagesize,
            final boolean fromCache, final CloundInterface.onGetSonglistListsListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                SonglistList calback = getSonglistLists(context, pageno, pagesize, fromCache);
                if (listener != null) {
                    listener.onGetSonglistLists(calback);
                }
            }
        });
    }
    
    /**
     * 通过歌单id 获取歌单下 歌曲信息
     */
    final Songlist getSonglistDetail(Context context, String id, int pageno, int pagesize,
            boolean fromCache) {
        // Blocking fetch of one page of a songlist and its songs. Only the id is validated: pageno
        // is sent as given, and pagesize is capped at 50.
        Songlist songList = new Songlist();
        if (TextUtil.isEmpty(id)) {
            songList.setErrorCode(-904);
            return songList;
        }

        pagesize = pagesize > 50 ? 50 : pagesize;
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/getListInfo?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // with_song is set so the songs are returned together with the list info.
        map.put("with_song", "1");
        map.put("page_no", String.valueOf(pageno));
        map.put("page_size", String.valueOf(pagesize));
        songList = new DataAcquirer<Songlist>().acquire(context, url, map, songList,
                fromCache ? VALID_TIME : 0, 3);

        return songList;
    }
    
    /**
     * 异步获取我的收藏歌单下的歌曲
     */
    private void getSonglistDetailAsync(final Context context, final String id, final int pageno,
            final int pagesize, final boolean fromCache,
            final CloundInterface.onGetSonglistDetailListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                Songlist calback = getSonglistDetail(context, id, pageno, pagesize, fromCache);
                if (listener != null) {
                    // The error code is read from the returned Songlist, so the listener gets it
                    // separately even though the object carries it.
                    listener.onGetSonglistDetail(calback, calback.getErrorCode());
                }
            }
        });
    }
    
    /**
     * 添加云 收藏
     */
    public int addCloundSong(Context context, String songId) {
        // Blocking add to favourites. It returns -904 for an empty id string or more than 100
        // comma-separated ids, without logging or sending a request.
        VirtualObject vo = new VirtualObject();
        if (TextUtil.isEmpty(songId)) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        songId = TextUtil.trimStrs(songId);
        // String.split drops trailing empty strings, so "a,b," counts as 2 ids; 101 ids such as
        // "1,...,101" are rejected.
        if (songId.split(",").length > 100) {
            vo.setErrorCode(-904);
            
            return vo.getErrorCode();
        }
        mOnlineDataLog.sendFavoriteActionLog(songId);
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addSongFavorite?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("songId", songId);
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 添加云 收藏，异步操作
     */
    public void addCloundSong(final Context context, final String songId,
            final CloundInterface.onCloundSongAddListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            
            @Override
            public void run() {
                int errorCode = addCloundSong(context, songId);
                if (listener != null) {
                    listener.onCloundSongAdd(songId, errorCode);
                }
            }
        });
    }
    
    /**
     * 是否已经收藏
     * 
     * @return 收藏状态 isFavSong
     * @param context
     * @param id
     */
    public int isInClound(Context context, String id) {

        // The id is stored on the request object before the call. The favourite state is read from
        // isFavSong rather than from the error code.
        VirtualObject calback = new VirtualObject();
        calback.id = id;
        if (TextUtil.isEmpty(id)) {
            calback.setErrorCode(-904);
            return calback.isFavSong;
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/isFavorite?";

        Map<String, String> map = new HashMap<String, String>();
        map.put("item", id);

        calback = new DataAcquirer<VirtualObject>().acquire(context, url, map, calback, 0L, 3);
        return calback.isFavSong;
    }
    
    /**
     * 是否已经收藏，异步操作
     */
    public void isInClound(final Context context, final String id,
            final CloundInterface.isCloundSongListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                int isFavSong = isInClound(context, id);
                if (listener != null) {
                    listener.isCloundSong(id, isFavSong);
                }
            }
        });
    }
    
    /**
     * Creates a songlist and returns the whole response object rather than just its error code.
     * The title must be non-empty and at most 30 UTF-16 chars, otherwise -904 is set and no
     * request is made.
     */
    public VirtualObject addSonglist(Context context, String playlistName) {
        VirtualObject vo = new VirtualObject();
        // playlistName存在，且长度不超过30，校验成功
        if (!TextUtil.isEmpty(playlistName) && playlistName.length() <= 30) {
            String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addList?";
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", playlistName);
            vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        } else {
            vo.setErrorCode(-904);
        }
        return vo;
    }
    
    /**
     * 添加歌单，异步操作
     */
    public void addSonglist(final Context context, final String playlistName,
            final CloundInterface.onAddSonglistListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                VirtualObject calback = addSonglist(context, playlistName);
                if (listener != null) {
                    // The listener receives the title that was requested, paired with the error
                    // code of the response.
                    listener.onAddSonglist(playlistName, calback.getErrorCode());
                }
            }
        });
    }
    
    /**
     * 删除歌单
     * 
     * @param context
     * @param listid
     */
    public int delSonglist(Context context, String listid) {
        // Blocking songlist deletion: an empty id gives -904; otherwise the server's error code is
        // returned.
        VirtualObject vo = new VirtualObject();
        if (TextUtil.isEmpty(listid)) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delList?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", listid);
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 删除歌单，异步操作
     */
    public void delSonglist(final Context context, final String listid,
            final CloundInterface.onDelSonglistListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                int errorCode = delSonglist(context, listid);
                if (listener != null) {
                    listener.onDelSonglist(listid, errorCode);
                }
            }
        });
    }
    
    /**
     * 更新歌单名称
     * 
     * @param context
     * @param listid
     * @param newTitle
     */
    public int updateSonglist(Context context, String listid, String newTitle) {
        VirtualObject vo = new VirtualObject();
        // Both id and title are required, and the title is limited to 30 chars, the same limit
        // addSonglist uses.
        if (TextUtil.isEmpty(listid) || TextUtil.isEmpty(newTitle) || newTitle.length() > 30) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/upList?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", listid);
        map.put("title", newTitle);
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 更新歌单名称，异步操作
     */
    public void updateSonglist(final Context context, final String listid, final String newTitle,
            final CloundInterface.onUpdateSonglistListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                int errorCode = updateSonglist(context, listid, newTitle);
                if (listener != null) {
                    listener.onUpdateSonglistName(listid, errorCode);
                }
            }
        });
    }
    
    /**
     * 添加歌曲至歌单
     * 
     * @param context
     * @param listid
     * @param songids
     */
    public int addSongToSonglist(Context context, String listid, String songids) {
        VirtualObject vo = new VirtualObject();
        // Rejects a missing list id, missing song ids, or more than 100 comma-separated song ids
        // with -904 before any request.
        if (TextUtil.isEmpty(listid) || TextUtil.isEmpty(songids)
                || songids.split(",").length > 100) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/addListSong?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", listid);
        map.put("songId", songids);
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 添加歌曲至歌单，异步操作
     */
    public void addSongToSonglist(final Context context, final String listid, final String songids,
            final CloundInterface.onAddSongToSonglistListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                int errorCode = addSongToSonglist(context, listid, songids);
                if (listener != null) {
                    listener.onAddSongToSonglist(listid, songids, errorCode);
                }
            }
        });
    }
    
    /**
     * 删除歌单中已经存在的歌曲
     * 
     * @param context
     * @param listid
     * @param songids
     */
    public int delSongInSonglist(Context context, String listid, String songids) {

        VirtualObject vo = new VirtualObject();
        // Uses the same validation and 100-id limit as addSongToSonglist, applied before the
        // removal request.
        if (TextUtil.isEmpty(listid) || TextUtil.isEmpty(songids)
                || songids.split(",").length > 100) {
            vo.setErrorCode(-904);
            return vo.getErrorCode();
        }
        String url = "https://openapi.baidu.com/rest/2.0/music/favorite/delListSong?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", listid);
        map.put("songId", songids);
        vo = new DataAcquirer<VirtualObject>().acquire(context, url, map, vo, 0L, 3);
        return vo.getErrorCode();
    }
    
    /**
     * 删除歌单中已经存在的歌曲，异步操作
     */
    public void delSongInSonglist(final Context context, final String listid, final String songids,
            final CloundInterface.onDelSongInSonglistListener listener) {
        if (!isValid(context)) {
            return;
        }
        DataRequestThreadPool.submit(new Runnable() {
            public void run() {
                int errorCode = delSongInSonglist(context, listid, songids);
                if (listener != null) {
                    listener.onDelSongInSonglist(listid, songids, errorCode);
                }
            }
        });
    }
    
    /**
     * Gate for every async overload. A validate result of 0 or below counts as an invalid user
     * token and is reported once through the SDK's onAccountTokenInvalid callback; any positive
     * value lets the request proceed.
     */
    private boolean isValid(Context context) {
        long validate = OAuthHelper.validate(context, "user_implicit_grant_token");
        if (validate <= 0) {
            SDKEngine.getInstance().getInterface().onAccountTokenInvalid();
            return false;
        } else {
            return true;
        }
    }
    
}
