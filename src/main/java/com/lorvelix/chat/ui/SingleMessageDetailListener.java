/*
 * Handles callbacks from the message detail panel by changing the SingleMessageActivity's views
 * directly. Closing spins the right icon back over half a turn and animates the panel shut. Top
 * notifications show or hide either the mute logo or the destroy icon.
 */
package com.lorvelix.chat.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.lorvelix.ui.view.QrCodeView;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class SingleMessageDetailListener implements SingleMsgDetailPanelView.OnDetailCallBack {

    final SingleMessageActivity activity;

    SingleMessageDetailListener(SingleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQRcode(QrCodeView view) {

    }

    @Override
    public void onClose() {
        // Going from 180 to 360 degrees over 500 ms leaves the icon at a full turn, which looks
        // the same as its unrotated position.
        ObjectAnimator.ofFloat(activity.rightIcon, View.ROTATION, 180f, 360f)
                .setDuration(500).start();
        activity.detailPanel.closeAnim();
    }

    @Override
    public void onNotifyTop(int opt, boolean b) {
        // Only option 11006 targets the mute logo; every other option value toggles the destroy
        // icon, with b choosing VISIBLE or GONE.
        if (opt == 11006) {
            if (b) {
                activity.muteLogo.setVisibility(View.VISIBLE);
            } else {
                activity.muteLogo.setVisibility(View.GONE);
            }
        } else {
            if (b) {
                activity.destroyIcon.setVisibility(View.VISIBLE);
            } else {
                activity.destroyIcon.setVisibility(View.GONE);
            }
        }
    }
}
