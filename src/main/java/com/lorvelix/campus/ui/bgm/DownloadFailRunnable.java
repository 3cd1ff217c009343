/*
 * After a failed download, sets the item's state back to 0, redraws its row, shows a retry toast
 * and logs the error. The model, position and adapter come from the BgmMyDownloadCallback that
 * created it.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.utils.LogUtils;

class DownloadFailRunnable implements Runnable {

    final BgmMyDownloadCallback parent;
    final String error;

    DownloadFailRunnable(BgmMyDownloadCallback parent, String error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {
        parent.model.state = 0;
        parent.adapter.notifyItemChanged(parent.position);
        parent.adapter.activity.showToast("下载失败,请重试");
        LogUtils.debug("MyBGMAdapter", "downloadFail:" + error);
    }

}
