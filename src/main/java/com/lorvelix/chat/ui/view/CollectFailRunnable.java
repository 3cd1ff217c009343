/*
 * Undoes the collect UI after a failed request. The dialog icon returns to the normal image,
 * animateSwitch runs with mode 1, and a short toast is shown.
 */
package com.lorvelix.chat.ui.view;

import android.widget.Toast;

import com.lorvelix.campus.R;

class CollectFailRunnable implements Runnable {

    final CollectCallback parent;

    CollectFailRunnable(CollectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.collectIcon.setImageResource(R.drawable.tab_button_collection_normal);
        parent.parent.owner.animateSwitch(parent.collectIcon, parent.collectBackground, 1);
        Toast.makeText(parent.parent.owner.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
    }

}
