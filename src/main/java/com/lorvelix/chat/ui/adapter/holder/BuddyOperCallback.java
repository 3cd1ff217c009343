/*
 * Receives the BuddyManager result for a BuddyOperMessageHolder click; onResp expects an Integer,
 * and neither a 0 result nor an error triggers any further work.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.callback.ResponseCallback;

class BuddyOperCallback implements ResponseCallback {

    final BuddyOperMessageHolder.BuddyOperClickListener clickListener;

    BuddyOperCallback(BuddyOperMessageHolder.BuddyOperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResp(Object o) {
        int result = (Integer) o;
        if (result == 0) {
            // 成功后无需处理
        }
    }

    @Override
    public void onError(Object o) {

    }

}
