/*
 * Handles a story publish response. A non-null result attaches its story info to the snapshot,
 * filling in the current session user when the result has none, and the result, null or not, is
 * then passed to the callback. On failure, the error text is passed on and a failure is logged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.LogUtils;

class StoryPublishCallback implements NetCallback {
    final SnapSender owner;
    final Snapshot snapshot;
    final ResponseCallback callback;
    StoryPublishCallback(SnapSender sender, Snapshot snap, ResponseCallback cb) {
        owner = sender;
        snapshot = snap;
        callback = cb;
    }

    @Override
    public void onFailed(Object errorMsg) {
        handleError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object resultData) {
        handleResult((StoryPublishResult) resultData);
    }

    public void handleResult(StoryPublishResult objs) {
        if (objs != null) {
            LogUtils.error("publishstory", "success");
            snapshot.storyInfo = objs.info;
            // Makes sure the attached story info has user info, taking it from the current session
            // user when the server left it out.
            if (snapshot.storyInfo.userInfo == null)
                snapshot.storyInfo.userInfo = new ComponentUserInfo(UserSession.getCurrentUserInfo());
        }
        callback.onResp(objs);
    }

    public void handleError(String _err) {
        callback.onError(_err);
        LogUtils.error("publishstory", "failed");
    }
}
