/*
 * Handles the reply to a story report. The loading tip is dismissed in every case. Only a true
 * result shows the success toast and may advance playback. A false or null result shows nothing
 * more and leaves playback as it is.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class ReportStoryCallBack extends UICallBack {
    final ReportMenuItemClickListener parent;
    final StoryInfo info;

    ReportStoryCallBack(ReportMenuItemClickListener parent, StoryInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleReportResult((Boolean) obj);
    }

    public void handleReportResult(Boolean success) {
        parent.fragment.dismissLoading();
        if (success != null && success) {
            parent.fragment.showToast("举报成功");
            // move on if the reported story is the one being shown
            if (info.equals(parent.fragment.currentStory)) {
                parent.fragment.playNext();
            }
        }
    }
}
