/*
 * Handles the QQ login started by BurnDialog.authorize. An error or a cancel dismisses the spinner
 * and returns to the login prompt. On completion the JSON response is parsed into a QQResult. With
 * ret 0 its openId is used and the result is saved to ComponentCache; otherwise a cached openId is
 * used if one exists. The chain starts only when an openId results.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.entity.QQResult;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQAuthListener implements IUiListener {

    final BurnDialog owner;

    QQAuthListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onError(UiError error) {
        owner.dismissProgressDialog();
        owner.showLoginState();
        Log.i("kkkkkk", "onError");
    }

    @Override
    public void onComplete(Object o) {
        owner.dismissProgressDialog();
        if (o instanceof JSONObject) {
            String jsonStr = o.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                QQResult now = ComponentCache.getInstance().load(QQResult.class);
                QQResult result = gson.fromJson(jsonStr, QQResult.class);
                if (result != null && result.ret == 0) {
                    // updateTime is stamped only when nothing is cached or expires_in matches the
                    // cached value. Otherwise the saved result keeps the updateTime it was parsed
                    // with, and fetchOpenId measures expiry from that.
                    if (now == null || now.expires_in == result.expires_in) {
                        // update
                        result.updateTime = System.currentTimeMillis();
                    }
                    owner.openId = result.openId;
                    // save
                    ComponentCache.getInstance().save(result);
                } else if (now != null) {
                    owner.openId = now.openId;
                }
                Log.i("kkkkkk", "onComplete" + result.expires_in);
            }
        }
        // With no openId the spinner is gone but the state stays unchanged.
        if (!TextUtils.isEmpty(owner.openId)) {
            owner.showProgressState();
        }
    }

    @Override
    public void onCancel() {
        owner.dismissProgressDialog();
        Log.i("kkkkkk", "onCancel");
        owner.showLoginState();
    }
}
