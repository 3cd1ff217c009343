/*
 * Closes the web activity's appDialog when clicked, reaching the activity through the JavaMethods
 * bridge it was created with.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BaseWebViewActivity.JavaMethods jsMethods;

    DismissDialogClickListener(BaseWebViewActivity.JavaMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    @Override
    public void onClick(View v) {
        jsMethods.activity.appDialog.dismiss();
    }
}
