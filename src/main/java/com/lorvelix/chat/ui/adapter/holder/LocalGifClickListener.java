/*
 * A tap on a GIF that was found as a local file opens the image pager at this message through the
 * holder.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

class LocalGifClickListener implements View.OnClickListener {
    final QdBaseMsg msg;
    final GifMessageHolder holder;

    LocalGifClickListener(final GifMessageHolder holder, final QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }

    @Override
    public void onClick(View view) {
        holder.openImagePager(this.msg);
    }
}
