/*
 * Dispatches taps on the profile popup menu to the controller. What a position means depends on
 * userInfo.is_relation: 0 and 2 get the stranger actions (share, blacklist toggle, report), and
 * any other value gets the friend actions (share, delete friend). The popup is dismissed after
 * every tap.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class PopMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileMenuController controller;

    PopMenuItemClickListener(ProfileMenuController mc){
        this.controller = mc;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This test must match the one in showMenu that picks the string array, or positions map
        // to the wrong actions.
        if (controller.userInfo.is_relation == 0 || controller.userInfo.is_relation == 2) {
            //陌生人
            switch (position) {
                case 0: //转发
                    controller.shareProfile();
                    break;
                case 1: //加黑
                    controller.toggleBlacklist();
                    break;
                case 2: //举报
                    controller.showReportMenu();
                    break;
            }
        } else {
            //好友
            switch(position){
                case 0: //转发
                    controller.shareProfile();
                    break;
                case 1: //删除
                    controller.showDeleteBuddyDialog();
                    break;
            }
        }
        controller.getPopupWindow().dismiss();
    }
}
