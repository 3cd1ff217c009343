/*
 * Turns a tap in the report list dialog into a report type, sends it through the controller, then
 * dismisses the dialog.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class ReportMenuItemClickListener implements AdapterView.OnItemClickListener {
        final ProfileMenuController controller;

        ReportMenuItemClickListener(ProfileMenuController mc){
            this.controller = mc;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 3 map to types 4, 2, 3 and 5, and any other position leaves 0; for
            // example, tapping the second item sends type 2.
            int type = 0;
            switch (position) {
                case 0:
                    type = 4;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 5;
                    break;
            }
            if (position != 4) {    //最后一项是取消，不用执行举报动作
                controller.reportUser(type);
            }
            // Dismissed after every tap, including the cancel item.
            controller.reportDialog.dismiss();
        }
}
