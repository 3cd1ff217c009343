/*
 * Main-thread success path for group creation: closes the loading dialog and the picker, refreshes
 * the room handler and opens the new group's chat.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;

class CreateGroupSuccessRunnable implements Runnable {
    final CreateGroupCallback callback;
    final Object result;

    CreateGroupSuccessRunnable(CreateGroupCallback callback, Object res) {
        this.callback = callback;
        this.result = res;
    }

    @Override
    public void run() {
        // A null result does nothing at all, so in that case the loading dialog stays open.
        if (result != null) {
            callback.fragment.hideLoading();
            callback.fragment.dismiss();
            Toast.makeText(callback.fragment.getContext(), "创建成功", Toast.LENGTH_SHORT).show();
            HandlerRegistry.getInstance().roomHandler.refresh();
            // The result must be a Long group id; it is passed under the same gid key that the
            // mailbox list uses to open group chats.
            Long groupId = (Long) result;
            LogUtils.log(SelectBuddyFragment.TAG, "groupId >>> " + groupId);
            Intent intent = new Intent(callback.fragment.getContext(), GroupMessageActivity.class);
            intent.putExtra("gid", groupId);
            callback.fragment.getContext().startActivity(intent);

        }
    }
}
