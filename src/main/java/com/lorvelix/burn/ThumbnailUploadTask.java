/*
 * Makes sure a ShareData has an uploaded thumbnail path, and a download URL built from it, before
 * the task chain continues.
 */
package com.lorvelix.burn;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.SnapSender;

public class ThumbnailUploadTask<T extends ShareData> extends AbstractTask<T> {

    @Override
    public void execute(ShareData data) {

        // Type 0 needs no separate thumbnail, since UploadResTask reuses the uploaded resource's
        // path for it.
        if (data.type == 0) {
            notifyComplete(true, null);
            return;
        }

        Log.i("share", "thumbnalPath");
        // The upload call returns the remote path at once, so the URL is built right away, while
        // completion waits for ThumbnailUploadCallback.
        if (TextUtils.isEmpty(data.thumbnalPath)) {
            //如果不是一个已经上传成功的路径的情况下
            data.thumbnalPath = SnapSender.getInstance().uploadMomentOnly(data.type,
                    data.localThumbnalPath,
                    new ThumbnailUploadCallback(ThumbnailUploadTask.this),
                    new ThumbnailProgressListener(ThumbnailUploadTask.this));

            data.thumbnalImgUrl = FileManager.buildDownloadUrl(data.thumbnalPath, true, "moment");
        } else {
            if (TextUtils.isEmpty(data.thumbnalImgUrl)) {
                //在地址有效的情况下 防止缩略图路径为null
                data.thumbnalImgUrl = FileManager.buildDownloadUrl(data.thumbnalPath, true, "moment");
            }
            notifyComplete(true, null);
        }

    }

}
