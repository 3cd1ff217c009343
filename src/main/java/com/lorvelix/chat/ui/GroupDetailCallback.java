/*
 * Reacts to the group detail panel. Closing rotates the right icon back from 180 to 360 degrees
 * over 500 ms while the panel animates shut, a mute change shows or hides the mute logo, and QR
 * code requests do nothing.
 */
package com.lorvelix.chat.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorvelix.ui.view.QrCodeView;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class GroupDetailCallback implements SingleMsgDetailPanelView.OnDetailCallBack {

    final GroupMessageActivity activity;

    GroupDetailCallback(GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQRcode(QrCodeView view) {

    }

    @Override
    public void onClose() {
        ObjectAnimator.ofFloat(activity.rightIcon, View.ROTATION, 180.0F, 360.0F)
                .setDuration(500)
                .start();
        activity.detailPanel.closeAnim();
    }

    @Override
    public void onNotifyTop(int isTop, boolean isMute) {
        // Only isMute is read; isTop has no effect here.
        if (isMute) {
            activity.muteLogo.setVisibility(View.VISIBLE);
        } else {
            activity.muteLogo.setVisibility(View.GONE);
        }
    }
}
