/*
 * Handles a pick in the report menu. The dialog is dismissed for any pick. Only the first entry,
 * and only with a current story, shows a wait tip and reports that story's jid and storyId through
 * RelationManager. ReportStoryCallBack handles the reply.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.RelationManager;

class ReportMenuItemClickListener implements AdapterView.OnItemClickListener {
    final StoryFinalFragment fragment;

    ReportMenuItemClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.reportDialog.dismiss();
        if (position == 0) {
            // Captured here so the reply refers to the story that was reported.
            StoryInfo localInfo = fragment.currentStory;
            if (localInfo != null) {
                fragment.showLoading("请稍候...");
                RelationManager.getInstance().reportRelation(localInfo.jid, localInfo.storyId, new ReportStoryCallBack(this, localInfo));
            }
        }
    }
}
