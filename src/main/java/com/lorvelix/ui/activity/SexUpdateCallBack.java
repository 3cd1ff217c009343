/*
 * Ends the sex editor after a save result on the UI thread: the progress dialog always closes, and
 * only a non-null true result returns RESULT_OK with the displayed text under "value", the key
 * SexClickListener also uses, before finishing.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;

class SexUpdateCallBack extends UICallBack {
    final EditSexActivity activity;

    SexUpdateCallBack(EditSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleResult((Boolean) response);
    }

    public void handleResult(Boolean result) {
        activity.dismissProgressDialog();
        if (result != null && result) {
            Intent data = new Intent();
            data.putExtra("value", activity.sexText.getText().toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
