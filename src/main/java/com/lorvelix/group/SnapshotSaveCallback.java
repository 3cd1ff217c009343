/*
 * Wraps a response callback so the snapshot is saved or updated in the database on both outcomes,
 * before the result or error is passed to the optional inner callback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.SnapshotDAO;

class SnapshotSaveCallback implements ResponseCallback {
    final SnapSender owner;
    final Snapshot snapshot;
    final ResponseCallback callback;
    SnapshotSaveCallback(SnapSender sender, Snapshot snap, ResponseCallback cb) {
        owner = sender;
        snapshot = snap;
        callback = cb;
    }

    @Override
    public void onResp(Object resp) {
        // Saving comes first, so the stored snapshot is already current when the caller reacts.
        SnapshotDAO.saveOrUpdate(snapshot);
        if (callback != null) {
            callback.onResp(resp);
        }
    }

    @Override
    public void onError(Object err) {
        SnapshotDAO.saveOrUpdate(snapshot);
        if (callback != null) {
            callback.onError(err);
        }
    }
}
