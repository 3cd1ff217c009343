/*
 * Share step that sends the link, title, thumbnail URL and prefixed description to Qzone, then
 * reports success at once without waiting for anything from Qzone.
 */
package com.lorvelix.group;

import android.app.Activity;

import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.entity.ShareData;
import com.lorvelix.ui.tools.ThirdPartyShare;

class ActivityShareTask extends AbstractTask<ShareData> {
    final ShareManager owner;
    final Activity activity;
    ActivityShareTask(ShareManager mgr, Activity act) {
        super();
        owner = mgr;
        activity = act;
    }

    @Override
    public void execute(ShareData shareData) {
        // The title comes before the thumbnail URL here, the reverse of the order used by the QQ
        // step.
        ThirdPartyShare.shareUrlToQzone(activity, shareData.url, shareData.title, shareData.thumbnalImgUrl,
                owner.withTextPrefix(shareData.des), null);
        notifyComplete(true, null);
    }
}
