/*
 * Handles the result of saving a birthday on the UI side. On success it returns the astroView text
 * to the caller as extra value and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;

class BirthUpdateCallback extends UICallBack {
    final EditBirthActivity activity;

    BirthUpdateCallback(EditBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleSaveResult((Boolean) obj);
    }

    public void handleSaveResult(Boolean retval) {
        // Only a non-null TRUE counts as success; null or false leaves the screen open.
        if (retval != null && retval) {
            Intent intent = new Intent();
            intent.putExtra("value", activity.astroView.getText().toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        // Reached after success and after failure, so the progress dialog is dismissed either way.
        activity.dismissProgressDialog();
    }
}
