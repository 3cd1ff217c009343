/*
 * Handles the reply to saving a public-state value. The progress dialog is dismissed first. Only
 * on a true result are registry listeners notified and the activity closed with RESULT_OK,
 * carrying resultValue under the extra "value".
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;

class PublicStateResultCallBack extends UICallBack {

    final PublicStateActivity activity;
    final String resultValue;

    PublicStateResultCallBack(PublicStateActivity activity, String resultValue) {
        this.activity = activity;
        this.resultValue = resultValue;
    }

    @Override
    public void onUICallBack(Object result) {
        handleResult((Boolean) result);
    }

    public void handleResult(Boolean result) {
        activity.dismissProgressDialog();
        // On null or false the activity stays open and no message is shown.
        if (result != null && result) {
            ListenerRegistry.getInstance().notifyListeners();
            Intent intent = new Intent();
            intent.putExtra("value", resultValue);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
