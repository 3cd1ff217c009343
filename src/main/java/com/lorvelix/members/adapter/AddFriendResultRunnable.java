/*
 * Applies one add-friend result on the UI thread: it always shows a toast, and on success it marks
 * the user as a friend and redraws that row.
 */
package com.lorvelix.members.adapter;

class AddFriendResultRunnable implements Runnable {
    final AddFriendCallback callback;
    final Boolean success;

    AddFriendResultRunnable(AddFriendCallback callback, Boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        // A null result counts as failure, so the unboxing never throws.
        if (success != null && success) {
            callback.parent.owner.activity.showToast("添加好友成功!");
            callback.parent.info.is_friend = 1;
            callback.parent.owner.notifyItemChanged(callback.parent.position);
        } else {
            callback.parent.owner.activity.showToast("添加好友失败!");
        }
    }
}
