/*
 * Handles the server answer to removing one visitor from the blacklist. It always closes the
 * progress dialog. On a true result it shows a toast naming that visitor and reloads the list.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;

class BlackListRemoveCallback extends UICallBack {

    final BlackListRemoveClickListener owner;


    BlackListRemoveCallback(BlackListRemoveClickListener listener) {
        this.owner = listener;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleRemoveResult((Boolean) obj);
    }

    public void handleRemoveResult(Boolean isSuccess) {
        owner.adapter.activity.dismissProgressDialog();
        if (isSuccess != null && isSuccess) {
            // The name is read from the adapter's visitors at the clicked position before
            // loadBlackList replaces them.
            String text = "成功将\"" + owner.adapter.visitors.get(owner.position).name + "\"解除黑名单";
            owner.adapter.activity.showToast(text);
            owner.adapter.activity.loadBlackList();
        }
    }
}
