/*
 * Opens ProfileActivity for a tapped entry in StoryVisitorFragment's list, passing the visitor's
 * jid and avatar.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryVisitorList;
import com.lorvelix.members.activity.ProfileActivity;

class VisitorItemClickListener implements AdapterView.OnItemClickListener {

    final StoryVisitorFragment fragment;

    VisitorItemClickListener(StoryVisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items that are null or not a StoryVisitorList.Visitor are ignored; the item is fetched
        // from wrapperAdapter again for each use.
        if (fragment.wrapperAdapter.getItem(position) != null
                && fragment.wrapperAdapter.getItem(position) instanceof StoryVisitorList.Visitor) {
            // Requires a Visitor's userinfo to be non-null, since its avatar is read directly.
            ProfileActivity.start(fragment.getActivity(), ((StoryVisitorList.Visitor) fragment.wrapperAdapter.getItem(position)).jid, ((StoryVisitorList.Visitor) fragment.wrapperAdapter.getItem(position)).userinfo.avatar);
        }
    }
}
