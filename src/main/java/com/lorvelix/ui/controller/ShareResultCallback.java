/*
 * Finishes a share started by ShareClickListener. It dismisses and clears the menu's loading
 * dialog if one is still set. On success it passes the returned string to ThirdPartyShare;
 * otherwise it shows a failure toast.
 */
package com.lorvelix.ui.controller;

import android.widget.Toast;

import com.lorvelix.group.ShareManager;
import com.lorvelix.ui.tools.ThirdPartyShare;

class ShareResultCallback implements ShareManager.LayoutCallback {
    final ShareClickListener owner;

    ShareResultCallback(ShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (owner.owner.lockDialog != null) {
            owner.owner.lockDialog.dismiss();
            owner.owner.lockDialog = null;
        }
        if (flag)
            ThirdPartyShare.shareImageToWeixinTimeline(owner.owner.getContext(), s);
        else
            Toast.makeText(owner.owner.getContext(), "\u5206\u4EAB\u5931\u8D25", 3000).show();
    }
}
