/*
 * On a tap, opens the image pager for the listener's message through the owner that the
 * GifLoadListener holds.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final GifMessageHolder.GifLoadListener holder;

    HolderClickListener(GifMessageHolder.GifLoadListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.owner.openImagePager(holder.msg);
    }
};
