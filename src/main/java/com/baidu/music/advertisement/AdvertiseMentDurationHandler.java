package com.baidu.music.advertisement;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down how long a shown ad stays, then tells the listener on the main thread.
 */
public class AdvertiseMentDurationHandler {

    public interface OnAdvertiseMentDurationListener {
        void onDurationEnd();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAdvertiseMentDurationListener mListener;
    private final Runnable mEnd = new Runnable() {
        public void run() {
            if (mListener != null) {
                mListener.onDurationEnd();
            }
        }
    };

    public void setOnAdvertiseMentDurationListener(OnAdvertiseMentDurationListener listener) {
        mListener = listener;
    }

    /** Restarts the count at the given number of seconds. */
    public void start(int seconds) {
        mHandler.removeCallbacks(mEnd);
        mHandler.postDelayed(mEnd, seconds * 1000L);
    }
}
