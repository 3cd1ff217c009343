/*
 * Takes the add-friend result for a classmate row as a Boolean and posts it to the UI thread of
 * the parent listener's owner activity.
 */
package com.lorvelix.members.adapter;

import com.lorvelix.components.common.network.UICallBack;

class AddFriendCallback extends UICallBack {
    final ClassmateAddFriendClickListener parent;

    AddFriendCallback(ClassmateAddFriendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onUICallBack(Object object) {
        // A non-Boolean result would fail this cast, so the request must report a Boolean or null.
        handleResult((Boolean) object);
    }

    public void handleResult(Boolean object) {
        parent.owner.activity.runOnUiThread(new AddFriendResultRunnable( this, object ));
    }
}
