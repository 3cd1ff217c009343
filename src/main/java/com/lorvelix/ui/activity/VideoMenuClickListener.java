/*
 * Opens the video menu popup. It loads item labels from a string array and builds the popup
 * anchored to anchorView with a VideoMenuItemClickListener. The popup is stored on the activity
 * and dropped below the tapped view.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

class VideoMenuClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;
    final ImageView anchorView;

    VideoMenuClickListener(VideoPlayerActivity activity, ImageView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        List<String> data = Arrays.asList(activity.getResources().getStringArray(R.array.buddy_video_menus_arr));
        activity.popupWindow = activity.popWindowUtils.getPopupWindow(activity, anchorView, 430.0, 0, new VideoMenuItemClickListener(this));
        activity.popWindowUtils.setPopList(data);
        // The popup is offset 5 px right and 40 dp up, with the dp value converted to pixels.
        activity.popupWindow.showAsDropDown(v, 5, SystemUtils.dpToPx(activity.getApplicationContext(), -40.0F));
    }

}
