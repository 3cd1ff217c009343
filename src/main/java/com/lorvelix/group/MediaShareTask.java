/*
 * Share step for the Weixin timeline. It wraps the share URL in a video or web page media object
 * according to the data's type, turns the local thumbnail file into bytes, and sends these with
 * the title and prefixed description. Any other type ends the task as failed, with the type in the
 * message.
 */
package com.lorvelix.group;

import android.content.Context;
import android.util.Log;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class MediaShareTask extends AbstractTask<ShareData> {
    final ShareManager owner;
    final Context context;
    MediaShareTask(ShareManager mgr, Context ctx) {
        super();
        owner = mgr;
        context = ctx;
    }

    @Override
    public void execute(ShareData shareData) {
        WXMediaMessage.IMediaObject media = null;
        // type 1 = video, type 2 = web page
        if (shareData.type == 1) {
            WXVideoObject videoObj = new WXVideoObject();
            videoObj.videoUrl = shareData.url;
            media = videoObj;
        } else if (shareData.type == 2) {
            WXWebpageObject webpageObj = new WXWebpageObject();
            webpageObj.webpageUrl = shareData.url;
            media = webpageObj;
        } else {
            // Returns before any thumbnail is built, so no send is attempted.
            notifyComplete(false, "not support type" + shareData.type);
            return;
        }

        Log.i("share", "share---");
        byte[] buf = ThirdPartyShare.createThumbnailBytes(shareData.localThumbnalPath);
        ThirdPartyShare.sendWeixinTimelineMessage(context, media, shareData.title, owner.withTextPrefix(shareData.des), buf);
        // Success is reported as soon as the send call returns, not after the user finishes
        // sharing.
        notifyComplete(true, null);
    }
}
