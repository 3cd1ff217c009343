/*
 * On the UI thread, dismisses the loading dialog and checks the reply. Only ret equal to "succ"
 * removes the user and updates the list; any other value shows a failure toast.
 */
package com.lorvelix.members.adapter;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserInfo;

class IgnoreSuccessRunnable implements Runnable {
    final IgnoreCallback callback;
    final BaseResult result;

    IgnoreSuccessRunnable(IgnoreCallback callback, BaseResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback.owner.progressDialog != null) {
            callback.owner.progressDialog.dismiss();
        }
        if ( result.ret.equals( "succ" ) ) {
            callback.owner.activity.showToast("已忽略");
            // Example with 5 users: position 3 removes users[2], and the item count falls from 6
            // to 5. notifyItemRemoved(3) is called, then notifyItemRangeChanged(3, 2) rebinds
            // positions 3 and 4 so their listeners hold the new positions.
            UserInfo userInfo = callback.owner.users.remove(callback.position - 1);
            callback.owner.notifyItemRemoved(callback.position);
            callback.owner.notifyItemRangeChanged(callback.position, callback.owner.getItemCount() - callback.position);
        } else {
            callback.owner.activity.showToast("忽略失败");
        }
    }
}
