/*
 * Completes a tag save. It closes the progress dialog and, only when the server answers true,
 * notifies the ListenerRegistry listeners, hands the value back as RESULT_OK and closes the
 * activity.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;

class TagSubmitResultCallback extends UICallBack {

    final SearchTagInfoActivity activity;
    final String value;


    TagSubmitResultCallback(SearchTagInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleSubmitResult((Boolean) obj);
    }

    public void handleSubmitResult(Boolean result) {
        activity.dismissProgressDialog();
        // A null result counts as failure, and nothing beyond closing the dialog happens.
        if (result != null && result) {
            ListenerRegistry.getInstance().notifyListeners();

            Intent intent = new Intent();
            // The caller finds the saved tag under the "value" extra.
            intent.putExtra("value", value);
            // The result is set before finish so it is delivered with the closing activity.
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();
        }
    }
}
