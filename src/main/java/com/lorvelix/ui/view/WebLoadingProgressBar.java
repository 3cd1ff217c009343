/*
 * Thin progress bar that inflates view_web_loading_progress, autowires mProgressView from it and
 * shows progress by sliding that view horizontally across a screen width measured once at
 * construction.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

public class WebLoadingProgressBar extends FrameLayout {

    @AndroidView(R.id.view_loading_progress)
    View mProgressView;

    int screenWidth;

    private int mProgress;
    private int max = 100;



    public WebLoadingProgressBar(Context context) {
        super(context);
        init();
    }

    public WebLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_web_loading_progress, this);
        // Must follow the inflate, since it fills mProgressView from the inflated children.
        AndroidAutowire.autowireView(this,this.getClass(),getContext());

        screenWidth = SystemUtils.getScreenWidth(getContext());
    }


    public void setProgress(final int progress) {
        mProgress = progress;
        // Posted, so the shift runs on the UI thread after the view's queued work, while mProgress
        // is stored at once.
        mProgressView.post(new Runnable() {
            @Override
            public void run() {
                // Maps 0..100 onto a shift from minus to plus one screen width in integer steps:
                // at 1080 pixels, 0 gives -1080, 50 gives 0 and 100 gives 1080.
                int ex = progress * 2 * screenWidth / 100 - screenWidth;
                LogUtils.log("WebLoadingProgressBar", "setTranslationX:" + ex);
                mProgressView.setTranslationX(ex);
            }
        });
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE reaches super; other values hide just the inner view and leave this
        // container's own visibility as it was.
        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility);
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(GONE);
        }
    }
}
