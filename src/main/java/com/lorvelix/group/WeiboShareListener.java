/*
 * Weibo request listener. An exception is printed and passed, with its message, to the share
 * manager's error reporting. Completion calls onFinish(true) on a non-null callback and ignores
 * the response text.
 */
package com.lorvelix.group;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareListener implements RequestListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;
    WeiboShareListener(ShareManager mgr, ShareManager.ShareCallback cb) {
        owner = mgr;
        callback = cb;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        owner.reportError("exception " + e.getMessage(), callback);
    }

    @Override
    public void onComplete(String response) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
