/*
 * Starts sharing the menu's screen. If ThirdPartyShare reports its target app installed, it shows
 * a loading dialog, stores it as lockDialog and asks ShareManager for a template built from the
 * panel's root view at display width. Otherwise it shows a toast.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvelix.group.ShareManager;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.SystemUtils;

class ShareClickListener implements View.OnClickListener
{
    final CameraFilterMenu owner;

    ShareClickListener(CameraFilterMenu menu)
    {
        owner = menu;
    }

    public void onClick(View view)
    {
        if (ThirdPartyShare.isWeixinInstalled())
        {
            owner.lockDialog = QdProgressDialog.createLoadingDialog(owner.getContext(), "\u8BF7\u7A0D\u5019");
            owner.lockDialog.show();
            // ShareResultCallback dismisses the dialog and completes or fails the share once the
            // template is ready.
            ShareManager.getInstance().loadTemplate(owner.getContext(), (ViewGroup)owner.panelView.getRootView(), SystemUtils.getDisplayWidth(owner.getContext()), new ShareResultCallback(this));
            return;
        } else
        {
            Toast.makeText(owner.getContext(), "\u8BF7\u5B89\u88C5\u5FAE\u4FE1", Toast.LENGTH_LONG).show();
            return;
        }
    }
}
