package com.baidu.music.model;

import com.baidu.music.download.DownloadThread;

/**
 * One download of a song at one bitrate, as its row in the download table stands (status 190 pending, 192
 * running, 200 done, 4xx/5xx failed) plus the state of its running thread.
 */
public class DownloadEntry {
    public int mId;
    public String mUrl;
    public String mUrlDigest;
    public String mTrackTitle;
    public String mArtist;
    public String mAlbum;
    public String mSingerImg;
    public String mLyricUrl;
    public String mSavePath;
    public String mFileName;
    public String mSaveName;
    public String mPostFix;
    public long mAddedTime;
    public long mLastMod;
    public int mVisibility;
    public int mControl;
    public int mDownloadStatus;
    public long mTotalBytes;
    public long mCurrentBytes;
    public boolean mMediaScanned;
    public long mMusicId;
    public String bitrate;
    /** The file's path once written. */
    public String mData;
    public Music mMusic;
    public boolean mIsHD;
    public boolean mIsLossless;
    public boolean isPending;
    public boolean isRunning;
    public boolean isExist;
    public boolean mHasActiveThread;
    public DownloadThread mDownloadThread;
    /** What the user last asked: 0 start, 1 pause, 4 delete. */
    public int mUserAction;

    public DownloadEntry() {
    }

    public DownloadEntry(int id, String url, String urlDigest, String title, String artist, String album,
            String singerImg, String lyricUrl, String savePath, String fileName, String saveName, String postFix,
            long added, long lastMod, int visibility, int control, int status, long total, long current,
            boolean scanned, long musicId, String bitrate) {
        update(id, url, urlDigest, title, artist, album, singerImg, lyricUrl, savePath, fileName, saveName, postFix,
                added, lastMod, visibility, control, status, total, current, scanned, musicId);
        this.bitrate = bitrate;
    }

    public void update(int id, String url, String urlDigest, String title, String artist, String album,
            String singerImg, String lyricUrl, String savePath, String fileName, String saveName, String postFix,
            long added, long lastMod, int visibility, int control, int status, long total, long current,
            boolean scanned, long musicId) {
        mId = id;
        mUrl = url;
        mUrlDigest = urlDigest;
        mTrackTitle = title;
        mArtist = artist;
        mAlbum = album;
        mSingerImg = singerImg;
        mLyricUrl = lyricUrl;
        mSavePath = savePath;
        mFileName = fileName;
        mSaveName = saveName;
        mPostFix = postFix;
        mAddedTime = added;
        mLastMod = lastMod;
        mVisibility = visibility;
        mControl = control;
        mDownloadStatus = status;
        mTotalBytes = total;
        mCurrentBytes = current;
        mMediaScanned = scanned;
        mMusicId = musicId;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public long getMusicId() {
        return mMusicId;
    }

    /** The bitrate is the song's version. */
    public String getMusicVersion() {
        return bitrate;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getTrackTitle() {
        return mTrackTitle;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getPostFix() {
        return mPostFix;
    }

    public String getSavePath() {
        return mSavePath;
    }
}
