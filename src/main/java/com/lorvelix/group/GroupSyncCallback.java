/*
 * After a successful response it asks the report handler to handle the stored group id; errors are
 * ignored.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.dispatch.HandlerRegistry;

class GroupSyncCallback implements ResponseCallback {

    final GroupEngine manager;
    final long groupId;

    GroupSyncCallback(GroupEngine manager, long groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void onResp(Object o) {
        // The response payload is not read; only the stored groupId is reported.
        HandlerRegistry.getInstance().reportHandler.handle(groupId);
    }

    @Override
    public void onError(Object o) {

    }
}
