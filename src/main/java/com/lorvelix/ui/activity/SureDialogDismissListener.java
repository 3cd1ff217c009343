/*
 * Click handler that dismisses the activity's mSureDialog. It does nothing when the field is null
 * and leaves the field set afterwards.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SureDialogDismissListener implements android.view.View.OnClickListener {

    final QDActivity activity;

    SureDialogDismissListener(QDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            if(activity.mSureDialog != null)
            	activity.mSureDialog.dismiss();
    }

}
