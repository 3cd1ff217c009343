/*
 * Handles the reply to a delete request started by DeleteMenuItemClickListener and reaches the
 * fragment through that listener. The loading tip is dismissed in every case. The rest runs only
 * while the fragment is added.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtils;

class DeleteStoryCallBack extends UICallBack {
    final DeleteMenuItemClickListener parent;
    final StoryInfo info;

    DeleteStoryCallBack(DeleteMenuItemClickListener parent, StoryInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleDeleteResult((Boolean) obj);
    }

    public void handleDeleteResult(Boolean success) {
        LogUtils.log(StoryFinalFragment.TAG3, "deleteStory");
        parent.fragment.dismissLoading();
        // A reply that arrives after the fragment is detached skips the result handling and the
        // toasts. Only the loading dismissal above runs.
        if (parent.fragment.isAdded()) {
            if (success != null && success) {
                // 该动态真正被删除啦
                info.isDeleted = true;
                if (parent.fragment.isSelf) {
                }
                // On success the story is already flagged deleted. Then markStoryDeleted and
                // onDelOrFailed(true) run in that order, before the success toast.
                parent.fragment.markStoryDeleted(info);
                parent.fragment.onDelOrFailed(true);
                parent.fragment.showToast("删除成功");
            } else {
                parent.fragment.showToast("删除失败");
            }
        }
    }
}
