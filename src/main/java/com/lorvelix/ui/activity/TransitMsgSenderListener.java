/*
 * Keeps the activity's selectedSenders list and its container of selected-sender icons in step. A
 * sender's index in the list is also its icon's index in the container. Removal therefore drops
 * both at the same index, and addition appends both at the end.
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.adapter.UGCSelectAdapter;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

class TransitMsgSenderListener implements UGCSelectAdapter.SelectListener {
    final TransitMsgActivity activity;

    TransitMsgSenderListener(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSenderSelected(UGCSender sender) {
        // Senders not in the list are ignored. After any removal the bottom panel is hidden.
        int index = activity.selectedSenders.indexOf(sender);
        if (index >= 0) {
            activity.selectedSenders.remove(sender);
            if (activity.selectResultContainer.getChildCount() > index) {
                activity.selectResultContainer.removeViewAt(index);
            }
            activity.setBottomPanelVisible(false);
        }
    }

    @Override
    public void onSenderDeselected(UGCSender sender) {
        // 添加显示对象
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.sendButtonSize, activity.sendButtonSize);
        ImageView view;
        // Only icons after the first get a 10dp left margin. For example, the third icon added
        // gets the margin and the first does not.
        if (activity.selectResultContainer.getChildCount() > 0) {
            lp.leftMargin = SystemUtils.dpToPx(activity, 10.0F);
        }
        // utype 1 shows the group icon, utype 0 loads the sender's avatar, and any other value
        // shows the all-senders icon.
        if (sender.utype == 1) {
            view = new ImageView(activity);
            view.setImageResource(R.drawable.usend_group);
        } else if (sender.utype == 0) {
            view = new QdAvatarView(activity);
            ImageUtils.displayAvatar(view, null, sender.uicon);
        } else {
            view = new ImageView(activity);
            view.setImageResource(R.drawable.usend_all);
        }
        activity.selectedSenders.add(sender);
        // add view to container
        view.setLayoutParams(lp);
        activity.setBottomPanelVisible(true);
        activity.selectResultContainer.addView(view);
    }
}
