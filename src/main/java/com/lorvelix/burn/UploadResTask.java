/*
 * Uploads a ShareData's local resource unless it already has a remote path, and records the path
 * returned by the upload call.
 */
package com.lorvelix.burn;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.SnapSender;

public class UploadResTask<T extends ShareData> extends AbstractTask<T> {

    @Override
    public void execute(ShareData data) {
        Log.i("share", "UploadResTask");
        // A non-empty resPath means the upload already happened.
        if (!TextUtils.isEmpty(data.resPath)) {
            notifyComplete(true, null);
            return;
        }
        data.resPath = SnapSender.getInstance().uploadMomentByType(data.type,
                data.localPath,
                new UploadResCallback(UploadResTask.this), new UploadProgressListener
                        (UploadResTask.this));
        // For type 0 the resource itself serves as the thumbnail, which is why ThumbnailUploadTask
        // skips that type.
        if (data.type == 0) {
            data.thumbnalImgUrl = FileManager.buildDownloadUrl(data.resPath, true, "moment");
            data.thumbnalPath = data.resPath;
        }
    }
}
