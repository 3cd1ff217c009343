/*
 * Finishes a blacklist request. On a true result, each listed jid is demoted to stranger in the
 * user cache, its buddy rows are deleted, and the caller gets onResp(null). A false or null
 * result, or a failed request, gives onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.model.UserInfoCache;

import java.util.List;

class BuddyRemovalCallback implements NetCallback {
    final BuddyManager owner;
    final List jids;
    final ResponseCallback callback;

    BuddyRemovalCallback(BuddyManager mgr, List jidList, ResponseCallback cb) {
        owner = mgr;
        jids = jidList;
        callback = cb;
    }

    @Override
    public void onFailed(Object errorMsg) {
        handleError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object resultData) {
        // The network layer passes untyped results, so they are cast here: failures to String and
        // successes to Boolean.
        handleResult((Boolean) resultData);
    }

    public void handleResult(Boolean result) {
        if (result != null && result.booleanValue()) {
            for (String jid : (List<String>)jids) {
                UserInfoCache.getInstance().demoteToStranger(jid);
            }
            UserInfoDAO.deleteBuddysByJid(jids);
            if (callback != null) {
                callback.onResp(null);
            }
        } else {
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    /**
     * The error text is dropped, so callers learn only that the removal failed.
     */
    public void handleError(String errorMsg) {
        if (callback != null) {
            callback.onError(null);
        }
    }
}
