/*
 * Receives the export result. On success it stores the output path, and a thumbnail path resolved
 * from it, in the task's BurnData and then reports completion; on error it reports failure with
 * the message.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.FilterControl;

class UGCVideoProcessCallback implements FilterControl.FilterEventListener {
    final UGCVideoProcessTask owner;

    UGCVideoProcessCallback(UGCVideoProcessTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String outputPath) {
        owner.burnData.localPath = outputPath;
        owner.burnData.localThumbnalPath = owner.owner.activity.editController.resolvePath(outputPath);
        // Both paths are set before notifyComplete, so the completed BurnData already carries
        // them.
        owner.owner.notifyComplete(true, null);
    }

    @Override
    public void onError(String em) {
        owner.owner.notifyComplete(false, em);
    }
}
