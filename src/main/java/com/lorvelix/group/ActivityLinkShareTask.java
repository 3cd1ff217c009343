/*
 * Share step that sends the link, thumbnail URL, title and prefixed description to QQ, then
 * reports success at once without waiting for anything from QQ.
 */
package com.lorvelix.group;

import android.app.Activity;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.ui.tools.ThirdPartyShare;

class ActivityLinkShareTask extends AbstractTask<ShareData> {
    final ShareManager owner;
    final Activity activity;
    ActivityLinkShareTask(ShareManager mgr, Activity act) {
        super();
        owner = mgr;
        activity = act;
    }

    @Override
    public void execute(ShareData shareData) {
        // The thumbnail URL comes before the title here, the reverse of the order used by the
        // Qzone step.
        ThirdPartyShare.shareUrlToQq(activity, shareData.url, shareData.thumbnalImgUrl, shareData.title,
                owner.withTextPrefix(shareData.des), null);
        notifyComplete(true, null);
    }
}
