/*
 * Handles the answer to saving a tag value. It closes the progress dialog. On a true result it
 * notifies registered listeners, returns the value as RESULT_OK data and finishes the activity.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;

class TagSubmitCallback extends UICallBack {

    final SearchTagInfoActivity activity;
    final String value;


    TagSubmitCallback(SearchTagInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }


    @Override
    public void onUICallBack(Object obj) {
        handleSubmitResult((Boolean) obj);
    }

    public void handleSubmitResult(Boolean result) {
        activity.dismissProgressDialog();
        // A false or null result leaves the activity open with no result set.
        if (result != null && result) {
            ListenerRegistry.getInstance().notifyListeners();

            Intent intent = new Intent();
            // The caller reads the saved text from the "value" extra.
            intent.putExtra("value", value);
            // setResult must come before finish for the result to reach the caller.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
