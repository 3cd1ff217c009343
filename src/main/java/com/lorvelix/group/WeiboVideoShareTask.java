/*
 * Last step of the video chain for Weibo. It puts the share text and a video object built from
 * ShareData into one multi-message share. A WeiboAuthAdapter sends the SDK's result to the
 * callback.
 */
package com.lorvelix.group;

import android.content.Context;

import com.lorvelix.entity.ShareData;
import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.utils.Utility;

class WeiboVideoShareTask extends AbstractTask<ShareData> {
    final ShareManager owner;
    final String text;
    final Context context;
    final ShareManager.ShareCallback callback;

    WeiboVideoShareTask(ShareManager owner, String text, Context context, ShareManager.ShareCallback callback) {
        this.owner = owner;
        this.text = text;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void execute(ShareData data) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        VideoObject videoObject = new VideoObject();
        // A new GUID identifies each video object.
        videoObject.identify = Utility.generateGUID();

        videoObject.title = data.title;
        videoObject.description = data.des;

        // The thumbnail is decoded from the local thumbnail file at a 120 by 120 target;
        // runShareTask has already rejected an empty path.
        videoObject.setThumbImage(ImageUtils.decodeBitmapForSize(data.localThumbnalPath, 120, 120));
        // data.url is the share link; when it was empty, runShareTask added GetResUrlTask ahead of
        // this step to fetch it.
        videoObject.actionUrl = data.url;
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        // The cast narrows the duration in seconds to int.
        videoObject.duration = (int) VideoUtils.getVideoDurationSeconds(data.localPath);
        videoObject.defaultText = "Video 默认文案";

        ThirdPartyShare.shareWeiboMultiMessage(context, null, textObject,
                videoObject, owner.new WeiboAuthAdapter(callback));
        // Success is reported to the chain as soon as the SDK call returns, not when the user
        // completes the share.
        notifyComplete(true, null);
    }
}
