/*
 * Receives the result of exchanging an auth code: a token goes to the manager's handleTokenInfo,
 * while a failure notifies and clears the pending callback.
 */
package com.lorvelix.model;

import android.util.Log;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.WXTokenInfo;

class WxTokenForwarder implements NetCallback<WXTokenInfo, String>{
    final ThirdPartyAuthManager owner;
    WxTokenForwarder(ThirdPartyAuthManager owner){ this.owner = owner; }
    @Override public void onSuccess(WXTokenInfo wxTokenInfo) { owner.handleTokenInfo(wxTokenInfo); }
    /**
     * Unlike a failed refresh, this leaves the cached token in place.
     */
    @Override public void onFailed(String s) { if (owner.tokenCallback != null) {
        owner.tokenCallback.onFailed(s);
    }
        Log.i("ssssss", "null--getWXToken");
        owner.tokenCallback = null;}
}
