/*
 * Serves as the common base for the story list's view holders. Each subclass binds its row through
 * the OnStoryClickListener method. This class supplies two shared Universal Image Loader option
 * sets and the frame-animation helper that runs while a friend thumbnail loads.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.QDAnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public abstract class StoryBaseViewHolder extends RecyclerView.ViewHolder implements OnStoryClickListener {

    /**
     * Shared by every holder: both option sets cache in memory and on disk, decode as RGB_565 with
     * integer subsampling and fade in over 500 ms. They differ only in the placeholder shown while
     * loading.
     */
    public static DisplayImageOptions transparentImageOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.color.transparent)
                    .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .build();
    public static DisplayImageOptions storyBgImageOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.drawable.shape_story_bg_no_corner)

                    .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .build();

    public StoryBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Expects the view's tag to hold a FrameAnimView and returns early when the view or its tag is
     * null. A result of 0 restarts the looping loading frames; any other value sets a fixed first
     * frame and plays the transition frames once.
     */
    protected void playLoadingAnim(View view, int result) {
        if(view == null || null == view.getTag())
            return;
        FrameAnimView anim = (FrameAnimView) view.getTag();
        anim.stopAnim();
        boolean shotone = false;
        int[] res;
        if (result == 0) {
            res = QDAnimUtils.STORY_BUDDY_LOAD;
        } else {
            anim.setImageResource(R.drawable.loading_048);
            res = QDAnimUtils.STORY_BUDDY_LOAD_TRANS_SHOW;
            shotone = true;
        }
        anim.setResIds(res, 42);
        anim.setShotone(shotone);
        anim.startAnim();
    }
}
