/*
 * Handles a pick in the delete menu. The dialog is dismissed for any pick. Only the first entry,
 * and only with a current story, shows a loading tip and asks CampusStoryApi to delete that story
 * by its storyId. DeleteStoryCallBack handles the reply.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.net.CampusStoryApi;

class DeleteMenuItemClickListener implements AdapterView.OnItemClickListener {
    final StoryFinalFragment fragment;

    DeleteMenuItemClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.deleteDialog.dismiss();

        if (position == 0) {
            // The story is captured now, so the callback acts on this story even if currentStory
            // changes before the reply arrives.
            StoryInfo localInfo = fragment.currentStory;
            if (localInfo != null) {
                fragment.showLoading("删除中...");
                CampusStoryApi api = new CampusStoryApi();
                api.deleteStory(localInfo.storyId, new DeleteStoryCallBack(this, localInfo));
            }
        }
    }
}
