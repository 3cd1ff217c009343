/*
 * Image view that plays one of two chained animation sequences. display(false) starts the prepare
 * animation and, 231 ms later, the loading animation. display(true), or loadFinished() directly,
 * clears any view animation and starts the change animation, then the display animation 231 ms
 * later. Each step passes an animation resource for this view to QDAnimUtils.doFrameAnim.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.campus.R;

public class SnapLoadingView extends ImageView{

    public SnapLoadingView(Context context) {
        super(context);
    }

    public SnapLoadingView(Context context,AttributeSet attr){
        super(context,attr);
    }

    public SnapLoadingView(Context context,AttributeSet attr,int defstyle){
        super(context,attr,defstyle);
    }


    public void display(boolean isDownFinish){
        if (isDownFinish)
            loadFinished();
        else
            prepareAnim();
    }

    private void prepareAnim(){
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_prepare_anim,true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAnim();
            }
        }, 231);
    }

    final void loadingAnim(){
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_anim);
    }

    private void changeAnim(){
        // Drops the current drawable before System.gc() and the fixed starting image, so this view
        // no longer holds the earlier frames when the change sequence loads.
        setImageDrawable(null);
        System.gc();
        setImageResource(R.drawable.loading_00090);
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_change_anim);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                endAnim();
            }
        }, 231);
    }

    final void endAnim(){
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_display_anim);
    }

    public void loadFinished(){
        clearAnimation();
        changeAnim();
    }
}
