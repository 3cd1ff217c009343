package com.baidu.music.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Adds a downloaded file to the media store, then tells the listener.
 */
public class MediaScanner {

    public interface MediaScannerListener {
        void onScanCompleted(String path, Uri uri);
    }

    private final Context mContext;
    private MediaScannerListener mListener;

    public MediaScanner(Context context) {
        mContext = context;
    }

    public void setMediaScannerListener(MediaScannerListener listener) {
        mListener = listener;
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[] {path}, new String[] {mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String p, Uri uri) {
                        if (mListener != null) {
                            mListener.onScanCompleted(p, uri);
                        }
                    }
                });
    }
}
