/*
 * After a successful alias rename, dismisses the progress dialog and returns the new alias to the
 * caller as RESULT_OK with extra alias, then closes.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

class RenameAliasSuccessRunnable implements Runnable {
    final RenameAliasCallback callback;

    RenameAliasSuccessRunnable(RenameAliasCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("alias", callback.alias);
        callback.activity.setResult(Activity.RESULT_OK, intent);
        callback.activity.finish();
    }
}
