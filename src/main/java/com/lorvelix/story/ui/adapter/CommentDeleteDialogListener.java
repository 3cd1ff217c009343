/*
 * Handles a choice in the comment delete dialog. The dialog is dismissed first for every choice.
 * Only the first entry sends a request through CampusStoryApi, passing the story jid and the
 * comment id as a string, and CommentDeleteCallBack applies the result.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.story.net.CampusStoryApi;

class CommentDeleteDialogListener implements AdapterView.OnItemClickListener {
    final CommentInfo info;
    final StoryCommentAdapter adapter;

    CommentDeleteDialogListener(StoryCommentAdapter adapter, CommentInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.dialog.dismiss();
        switch (position) {
            // Position 1 is the cancel entry, so dismissing the dialog is all it needs.
            case 0:// 删除
                new CampusStoryApi().cancelPraise(adapter.storyInfo.jid, String.valueOf(info.commentid), new CommentDeleteCallBack(this));
                break;
        }
    }
}
