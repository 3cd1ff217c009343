/*
 * Receives the result of the share-URL lookup for a pending resource-URL task. A non-null result
 * writes its URL into the shared ShareData, so later share steps read that URL, and completes the
 * task as successful. A null result or a failed request completes the task as failed.
 */
package com.lorvelix.group;

import android.util.Log;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.entity.ShareData;

class ShareUrlTask implements NetCallback {
    final ShareManager.GetResUrlTask callback;
    final ShareData data;

    ShareUrlTask(ShareManager.GetResUrlTask callback, ShareData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onFailed(Object errorMsg) {
        handleUrlError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object resultData) {
        handleUrlResult((ShareUrlResult) resultData);
    }

    public void handleUrlResult(ShareUrlResult objs) {
        Log.i("share", "GetResUrlTask---finish");
        if (objs != null ) {
            data.url = objs.shareUrl;
            callback.notifyComplete(true, null);
        } else {
            // A null result fails with a fixed message rather than any server text.
            callback.notifyComplete(false, "dstasdsd");
        }
    }

    public void handleUrlError(String err) {
        callback.notifyComplete(false, "get url failed " + err);
    }
}
