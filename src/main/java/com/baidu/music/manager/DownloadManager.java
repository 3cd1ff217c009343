/*
 * Gives the app one shared entry point for song downloads. getInstance lazily creates a single
 * instance, whose constructor takes the DownloadController singleton and calls setThreadManager on
 * it. Each per-song method logs its call, checks the id with Music.isValidId (most also require a
 * non-empty bitrate) and then maps downloadType to a bitrate. Lossless gives "1000", lossless
 * experience gives "2000", and any other type passes the caller's bitrate through. The result goes
 * to the matching controller call. Progress listeners are keyed by song id, and opening or closing
 * the database goes to DBHelper with a fixed file name and version.
 */
package com.baidu.music.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.download.DownloadController;
import com.baidu.music.download.DownloadHelper;
import com.baidu.music.download.db.DBHelper;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.model.Music;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

public class DownloadManager {
	private static String TAG = DownloadManager.class.getSimpleName();
	/**
	 * Volatile so that a thread reading the field outside the lock sees a fully constructed
	 * instance.
	 */
	private static volatile DownloadManager instance;
	public static final int DOWNLOAD_TYPE_DEFAULT = 1;	//下载普通码率
	public static final int DOWNLOAD_TYPE_LOSSLESS = 2;	//下载无损
	public static final int DOWNLOAD_TYPE_LOSSLESS_EXP = 3;	//下载无损体验版
	
	public static final String LOSSLESS_DOWNLOAD_EXPERIENCE = "2000";	//无损体验版码率
	public static final String LOSSLESS_DOWNLOAD_BITRATE = "1000";		//无损码率
	private static final String DEFAULT_DOWNLOAD_BITRATE = "128";
	
    private DownloadController mDownloadController = null;

    public static DownloadManager getInstance(Context context) {
        // Fast path without locking once the instance exists.
        if (instance != null) {
            return instance;
        } 
        synchronized (DownloadManager.class) {
            // Checked again under the lock so that two threads racing past the first check create
            // only one instance.
            if (instance == null) {
                // Only the first caller's context is used; contexts passed on later calls are
                // ignored.
                instance = new DownloadManager(context);
            }
        }
        return instance;
    }
    
    protected DownloadManager(Context context) {
    	// setThreadManager is called immediately after the controller is obtained, before any
    	// download call can reach it.
    	mDownloadController = DownloadController.getInstance(context);
    	mDownloadController.setThreadManager();
    }

    /**
     * 增加下载列表.
     * 
     * @param musicId : 歌曲的ID
     * @param bitrate : 码率  
     * @param downloadType : 下载类型，目前有三种: 普通type 无损type 无损体验版type
     */
    public void addDownload(long musicId, String bitrate,int downloadType) {
    	LogUtil.d(TAG, "in addDownload musicId = " + musicId + " bitrate = " + bitrate);
    	// Unlike delete, pause, resume and lookup, this method does not check the bitrate, so an
    	// empty or null bitrate reaches the controller for the default type.
    	if(Music.isValidId(musicId)) {
	    	// Example: addDownload(id, "128", 2) queues the song at "1000"; for the two lossless
	    	// types the caller's bitrate is ignored.
	    	if(downloadType == DOWNLOAD_TYPE_LOSSLESS) {//无损
	    		mDownloadController.addDownload(musicId, LOSSLESS_DOWNLOAD_BITRATE);
	    	} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP){//无损体验版
	    		mDownloadController.addDownload(musicId, LOSSLESS_DOWNLOAD_EXPERIENCE);
	    	} else {//普通type
	    		mDownloadController.addDownload(musicId, bitrate);
	    	}
    	}
    }
    
    /**
     * 设置同时下载线程的数量.
     * 
     * @param msize
     */
	public void setMaxDownloadingSize(int msize) {
    	// The controller is assigned in the constructor, so this check only matters if that call
    	// returned null.
    	if(mDownloadController != null) {
    		mDownloadController.setMaxDownloadingSize(msize);
    	}
    }
    
    /**
     * 删除歌曲.
     * 
     * @param musicId : 歌曲的ID
     * @param bitrate : 码率 
     * @param downloadType : 下载类型，目前有三种: 普通type 无损type 无损体验版type
     */
    public void deleteDownload(long musicId, String bitrate,int downloadType ) {
    	LogUtil.d(TAG, "in deleteDownload musicId = " + musicId + " bitrate = " + bitrate);
    	// The bitrate must be non-empty even for the lossless types, where it is then replaced;
    	// deleteDownload(id, "", 2) therefore does nothing.
    	if(Music.isValidId(musicId) && !TextUtil.isEmpty(bitrate)) {
	    	if(downloadType == DOWNLOAD_TYPE_LOSSLESS) {//无损
	    		mDownloadController.deleteDownload(musicId, LOSSLESS_DOWNLOAD_BITRATE);
	    	} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP){//无损体验版
	    		mDownloadController.deleteDownload(musicId, LOSSLESS_DOWNLOAD_EXPERIENCE);
	    	} else {//普通type
	    		mDownloadController.deleteDownload(musicId, bitrate);
	    	}
    	}
    }
    
    /**
     * 暂停某首歌曲的下载.
     * 
     * @param musicId : 歌曲的ID
     * @param bitrate : 码率 
     * @param downloadType : 下载类型，目前有三种: 普通type 无损type 无损体验版type
     */
    public  void pauseDownload(final long musicId, String bitrate,int downloadType) {
    	LogUtil.d(TAG, "in pauseDownload musicId = " + musicId + " bitrate = " + bitrate);
    	if(Music.isValidId(musicId) && !TextUtil.isEmpty(bitrate)) {
	    	if(downloadType == DOWNLOAD_TYPE_LOSSLESS) {//无损
	    		mDownloadController.pauseDownload(musicId, LOSSLESS_DOWNLOAD_BITRATE);
	    	} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP){//无损体验版
	    		mDownloadController.pauseDownload(musicId, LOSSLESS_DOWNLOAD_EXPERIENCE);
	    	} else {//普通type
	    		mDownloadController.pauseDownload(musicId, bitrate);
	    	}
    	}
    }
    
    /**
     * 恢复某首歌曲的下载.
     * 
     * @param musicId : 歌曲的ID
     * @param bitrate : 码率 
     * @param downloadType : 下载类型，目前有三种: 普通type 无损type 无损体验版type
     */
    public void resumeDownload(final long musicId, String bitrate,int downloadType) {
    	LogUtil.d(TAG, "in resumeDownload musicId = " + musicId + " bitrate = " + bitrate);
    	if(Music.isValidId(musicId) && !TextUtil.isEmpty(bitrate)) {
	    	if(downloadType == DOWNLOAD_TYPE_LOSSLESS) {//无损
	    		mDownloadController.resumeDownload(musicId, LOSSLESS_DOWNLOAD_BITRATE);
	    	} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP){//无损体验版
	    		mDownloadController.resumeDownload(musicId, LOSSLESS_DOWNLOAD_EXPERIENCE);
	    	} else {//普通type
	    		mDownloadController.resumeDownload(musicId,bitrate);
	    	}
    	}
    }

    /**
     * 设置保存路径.
     * 
     * @param path : 下载路径 
     */
    public void setSavePath(String path) {
    	// DownloadHelper.setDirPath is a static call, so the path applies to every download, not
    	// to this manager alone.
    	DownloadHelper.setDirPath(path);
    }

    /**
     * 获取该歌曲的下载信息.
     * 
     * @param musicId : 歌曲的ID
     * @param bitrate : 码率 
     * @param downloadType : 下载类型，目前有三种: 普通type 无损type 无损体验版type
     */
    public DownloadEntry getDownloadEntryInfo(long musicId,String bitrate,int downloadType) {
    	LogUtil.d(TAG, "in getDownloadEntryInfo musicId = " + musicId + "bitrate:" + bitrate);
    	// For an invalid id or an empty bitrate, no lookup happens and the method falls through to
    	// return null.
    	if(Music.isValidId(musicId) && !TextUtils.isEmpty(bitrate)) {
	    	if(downloadType == DOWNLOAD_TYPE_LOSSLESS) {//无损
	    		return mDownloadController.getDownloadEntry(musicId, LOSSLESS_DOWNLOAD_BITRATE);
	    	} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP){//无损体验版
	    		return mDownloadController.getDownloadEntry(musicId,  LOSSLESS_DOWNLOAD_EXPERIENCE);
	    	} else {//普通type
	    		return mDownloadController.getDownloadEntry(musicId, bitrate);
	    	}
    	}
    	return null;
    }

    /**
     * 监听下载状态.
     * 
     * @param musicId : 歌曲的ID
     * @param listener : 需要接收下载回调的对象
     */
    public void addDownloadListener(final long musicId, DownloadProgressListener listener) {
    	LogUtil.d(TAG, "in addListener musicId =" + musicId);
    	// A null listener or an invalid id is silently ignored.
    	if(Music.isValidId(musicId) && listener != null) {
	    	mDownloadController.addListener(musicId, listener);
    	}
    }

    /**
     * 删除下载状态监听
     * 
     * @param musicId
     */
    public void deleteDownloadListener(final long musicId) {
    	LogUtil.d(TAG, "in deleteDownloadListener musicId =" + musicId);
    	if(Music.isValidId(musicId)) {
    		// Removal is keyed by song id only, so every listener registered for that id is
    		// affected in the way the controller's removeListener defines.
    		mDownloadController.removeListener(musicId);
    	}
    }
    
    /**
     * 下载状态监听回调接口
     *
     */
    public interface DownloadProgressListener {
		
		/**
		 * Sizes come from the controller as raw longs; the ratio completeSize/totalSize gives the
		 * progress fraction.
		 */
		public void onDownloadProgressChanged(long songId, long completeSize, long totalSize);
		
		/**
		 * The status codes are defined by the download controller, not by this interface.
		 */
		public void onDownloadStatusChanged(long songId, int status);
	}

	public void closeDownloadDB(Context context) {
		// Both methods fetch DBHelper with the same file name and version, so openDownloadDB can
		// reopen what closeDownloadDB closed.
		DBHelper.getInstance(context, "TingMp3DB.db", 2).closeDataBase();
	}

	public void openDownloadDB(Context context) {
		DBHelper.getInstance(context, "TingMp3DB.db", 2).openDataBase();
	}
}
