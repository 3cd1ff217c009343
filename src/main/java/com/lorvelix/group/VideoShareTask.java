/*
 * Share step that sends a video link to a Weixin chat rather than the timeline, with a thumbnail
 * built from the local file and the prefixed description. Data of any type other than video fails
 * the task with "not video".
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.tencent.mm.sdk.openapi.WXVideoObject;

class VideoShareTask extends AbstractTask<ShareData> {
    final ShareManager owner;
    final Context context;
    VideoShareTask(ShareManager mgr, Context ctx) {
        super();
        owner = mgr;
        context = ctx;
    }

    @Override
    public void execute(ShareData shareData) {
        // type 1 = video
        if (shareData.type == 1) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareData.url;
            byte[] buf = ThirdPartyShare.createThumbnailBytes(shareData.localThumbnalPath);
            ThirdPartyShare.sendWeixinMessage(context, video, shareData.title, owner.withTextPrefix(shareData.des), buf);
            // Success is reported as soon as the send call returns.
            notifyComplete(true, null);
        } else {
            notifyComplete(false, "not video");
        }
    }
}
