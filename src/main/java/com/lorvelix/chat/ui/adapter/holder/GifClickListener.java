package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.db.bean.QdBaseMsg;

/**
 * A tap opens the image pager at this message. This needs a BaseChatAdapter adapter.
 */
class GifClickListener implements View.OnClickListener {
    final GifMessageHolder holder;
    final QdBaseMsg msg;

    GifClickListener(final GifMessageHolder holder, final QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }

    @Override
    public void onClick(View view) {
        holder.openImagePager(this.msg);
    }
}
