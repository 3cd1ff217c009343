/*
 * Finishes a token refresh for the auth manager: a refreshed token goes through the manager's
 * normal token handling, while a failure wipes the cached and in-memory token, fails the pending
 * callback and clears it.
 */
package com.lorvelix.model;

import android.util.Log;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.WXTokenInfo;

class RefreshTokenCallback implements NetCallback<WXTokenInfo, String>{
    final ThirdPartyAuthManager owner;
    RefreshTokenCallback(ThirdPartyAuthManager owner){ this.owner = owner; }
    @Override public void onSuccess(WXTokenInfo wxTokenInfo) { if (owner.tokenInfo != null) {
        // handleTokenInfo treats an empty unionId as failure; copying the stored one lets a
        // refreshed token pass that check.
        wxTokenInfo.unionId = owner.tokenInfo.unionId;
    }
        owner.handleTokenInfo(wxTokenInfo);}
    @Override public void onFailed(String s) { ComponentCache.getInstance().removeObject(WXTokenInfo.class);
        owner.tokenInfo = null;
        if (owner.tokenCallback != null) {
            owner.tokenCallback.onFailed(s);
        }
        Log.i("ssssss", "null--refreshWXToken");
        owner.tokenCallback = null;}
}
