/*
 * Click handler for the ban dialog's button. It dismisses mBanDialog when set. When built with
 * guide true, it also opens the new-guide screen and finishes the activity that showed the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.members.activity.NewGuideActivity;

class BanDialogClickListener implements View.OnClickListener{

    final QDActivity activity;
    final boolean guide;

    BanDialogClickListener(QDActivity activity,boolean guide) {
        this.activity = activity;
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
            if(activity.mBanDialog != null){
                activity.mBanDialog.dismiss();
            }
            if(guide){
                NewGuideActivity.start(activity);
                activity.finish();
            }
    }
}
