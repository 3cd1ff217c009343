/*
 * Shows the toast "收藏成功" when run; the context reached through holder.holder must be a QDActivity
 * or the cast throws.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.ui.activity.QDActivity;

class FavoriteToastRunnable implements Runnable {
    final AddCollectCallback holder;

    FavoriteToastRunnable(AddCollectCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((QDActivity) holder.holder.context).showToast("收藏成功");
    }
};
