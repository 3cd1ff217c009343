/*
 * Adapts a token callback into one that delivers only the token's unionId and passes failures
 * through; a null token or null wrapped callback produces no call.
 */
package com.lorvelix.model;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.WXTokenInfo;

class UnionIdCallback implements NetCallback<WXTokenInfo, String>{
    final ThirdPartyAuthManager owner;
    final NetCallback<String, String> callback;
    UnionIdCallback(ThirdPartyAuthManager owner, NetCallback<String, String> callback){
        this.owner = owner; this.callback = callback;
    }
    @Override public void onSuccess(WXTokenInfo wxTokenInfo) { if (wxTokenInfo != null && callback != null) {
        callback.onSuccess(wxTokenInfo.unionId);
    }}
    @Override public void onFailed(String s) { if (callback != null) {
        callback.onFailed(s);
    }}
}
