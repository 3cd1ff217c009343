/*
 * Applies an add-friend result for one PeopleAdapter row. It dismisses the loading dialog in both
 * cases; on true it sets is_friend to 1 and rebinds the row, and on false it only shows a failure
 * toast.
 */
package com.lorvelix.members.adapter;

import com.lorvelix.components.common.network.UICallBack;

class PeopleAddFriendCallback extends UICallBack {
    final PeopleClickListener parent;

    PeopleAddFriendCallback(PeopleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onUICallBack(Object object) {
        handleResult((Boolean) object);
    }

    public void handleResult(Boolean object) {
        // Null counts as failure. progressDialog is non-null here because PeopleClickListener
        // creates it before sending the request.
        if (object != null && object) {
            parent.owner.progressDialog.dismiss();
            parent.info.is_friend = 1;
            parent.owner.notifyItemChanged(parent.position);
            parent.owner.activity.showToast("添加好友成功");
        } else {
            parent.owner.progressDialog.dismiss();
            parent.owner.activity.showToast("添加好友失败:");
        }
    }
}
