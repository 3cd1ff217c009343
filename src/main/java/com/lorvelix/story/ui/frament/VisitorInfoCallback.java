/*
 * Stores the fetched visitor result on the visitor fragment and shows it. A null response, or a
 * fragment that is detached or has no activity, leaves everything unchanged.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.StoryVisitorResult;

class VisitorInfoCallback extends UICallBack {
    final StoryVisitorFragment fragment;

    VisitorInfoCallback(StoryVisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        handleVisitorResult((StoryVisitorResult) data);
    }

    public void handleVisitorResult(StoryVisitorResult response) {
        if (!fragment.isAdded() || fragment.getActivity() == null || response == null) {
            return;
        }
        fragment.result = response;
        fragment.showResult();
    }
}
