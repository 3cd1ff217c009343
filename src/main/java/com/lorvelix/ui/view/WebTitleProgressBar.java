/*
 * Title-area progress bar that inflates view_web_loading, autowires its light background, dark
 * progress image and progress layout, and shows progress by widening that layout from a 200 dp
 * base.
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
import com.lorvelix.utils.SystemUtils;

public class WebTitleProgressBar extends FrameLayout {

    /*
    这个试图内部使用两个页面 进度条只用WebLoadingLightView做渐变图，镂空部分用背景图，镂空部分的图片就是WebLoadingDarkView
    */

    @AndroidView(R.id.view_loading_bg)
    private WebLoadingLightView mBackground;

    @AndroidView(R.id.view_loading_progress)
    private WebLoadingDarkView mProgress;

    @AndroidView(R.id.layout_progress)
    View mProgressLayout;

    private int progress;
    int max = 100;
    /**
     * Field initializers run after the super constructor, so getContext is already set here and
     * startWidth is ready before init.
     */
    int startWidth = SystemUtils.dpToPx(getContext(),200);



    public WebTitleProgressBar(Context context) {
        super(context);
        init();
    }

    public WebTitleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_web_loading, this);
        AndroidAutowire.autowireView(this,this.getClass(),getContext());
    }


    public void setProgress(final int progress) {
        this.progress = progress;
        mProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                // The cast needs mProgressLayout's parent to be a FrameLayout, since LayoutParams
                // here resolves to FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mProgressLayout.getLayoutParams();
                // Base width plus the progress share of the screen width: with a 600 pixel base
                // and a 1080 pixel screen, 50 gives 600 + 540 = 1140 pixels, so the layout can
                // grow wider than the screen.
                layoutParams.width = startWidth + progress * SystemUtils.getScreenWidth(getContext()) / max ;
                mProgressLayout.setLayoutParams(layoutParams);
            }
        });
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE reaches super; other values hide the two images but leave this container's
        // own visibility unchanged.
        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility);
            mBackground.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mBackground.setVisibility(GONE);
            mProgress.setVisibility(GONE);
        }
    }
}
