/*
 * Handles the QQ login that fetchOpenId runs when a session is already valid, and maps each
 * outcome to one OpenIdCallback call. ret 0 passes the openId cached in ComponentCache, or null if
 * nothing is cached. Any other ret, an error or a cancel passes null.
 */
package com.lorvelix.ui.dialog;

import android.util.Log;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.entity.QQResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQLoginListener implements IUiListener {

    final BurnDialog owner;
    final BurnDialog.OpenIdCallback callback;

    QQLoginListener(BurnDialog dialog, BurnDialog.OpenIdCallback callback) {
        this.owner = dialog;
        this.callback = callback;
    }

    @Override
    public void onError(UiError error) {
        callback.receive(null);
        Log.i("kkkkkk", "onError");
    }

    @Override
    public void onComplete(Object o) {
        // The response must be a JSONObject, or the cast throws ClassCastException.
        JSONObject object = (JSONObject) o;
        // optInt returns 0 when ret is missing, so a response without ret counts as success.
        int ret = object.optInt("ret");
        if (ret == 0) {
            QQResult result = ComponentCache.getInstance().load(QQResult.class);
            String openId = result == null ? null : result.openId;
            callback.receive(openId);
        } else {
            //error
            callback.receive(null);
        }
        Log.i("kkkkkk", "onComplete");
    }

    @Override
    public void onCancel() {
        callback.receive(null);
        Log.i("kkkkkk", "onCancel");
    }
}
