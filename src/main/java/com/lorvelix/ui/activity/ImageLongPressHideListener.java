/*
 * Long-press handler for pager images. It reaches the activity through the held pager adapter and
 * opens showImageMenu.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ImageLongPressHideListener implements View.OnLongClickListener {

    final ImagePagerActivity.PagerImageAdapter holder;

    ImageLongPressHideListener(ImagePagerActivity.PagerImageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.activity.showImageMenu();
        return false;
    }
}
