package com.baidu.music.model;

import org.json.JSONObject;

/**
 * One file of a song at one bitrate.
 */
public class MusicFile extends BaseObject {
    public String mFileLink;
    public String mShowLink;
    public String mFileExt;
    public String mFileSize;
    public String mFileBitrate;
    public String mFileDuration;

    @Override
    public long calculateMemSize() {
        return 16 + (mFileLink == null ? 0 : mFileLink.length()) + (mShowLink == null ? 0 : mShowLink.length())
                + (mFileExt == null ? 0 : mFileExt.length());
    }

    @Override
    protected void parse(JSONObject json) {
        mFileLink = json.optString("file_link", null);
        mShowLink = json.optString("show_link", null);
        mFileExt = json.optString("file_extension", null);
        mFileSize = json.optString("file_size", null);
        mFileBitrate = json.optString("file_bitrate", null);
        mFileDuration = json.optString("file_duration", null);
    }
}
