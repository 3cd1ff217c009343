/*
 * Finishes the state editor after a save request. The progress dialog is always dismissed, and on
 * success listeners are notified and extraStr is returned under "extra_str" with RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.ui.tools.SoftInputUtils;

class PublicStateSaveCallback extends UICallBack {
    final PublicStateActivity owner;
    final String extraStr;

    PublicStateSaveCallback(PublicStateActivity owner, String extraStr) {
        this.owner = owner;
        this.extraStr = extraStr;
    }

    @Override
    public void onUICallBack(Object result) {
        onSaved((Boolean) result);
    }

    public void onSaved(Boolean result) {
        owner.dismissProgressDialog();

        // On a null or false result the editor stays open with its text, so submit can be tried
        // again.
        if (result != null && result) {
            ListenerRegistry.getInstance().notifyListeners();
            SoftInputUtils.clearFocusAndHideKeyboard(owner, owner.contentEdit);
            Intent intent = new Intent();
            intent.putExtra("extra_str", extraStr);
            owner.setResult(Activity.RESULT_OK, intent);
            owner.finish();
        }
    }
}
