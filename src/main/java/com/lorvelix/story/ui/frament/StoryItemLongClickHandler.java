/*
 * Handles long presses on StoryNewFragment's list: only friend rows of view type 3 whose content
 * is a StoryUserInfo open the buddy menu through showBuddyMenu with their position, user info and
 * item, and only those report true.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.StoryListAdapter;

class StoryItemLongClickHandler implements StoryListAdapter.OnItemLongClickListener {

    final StoryNewFragment fragment;

    StoryItemLongClickHandler(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        switch (fragment.adapter.getItemViewType(position)) {
            case 3:
                StoryItem mItem = fragment.adapter.getItem(position);

                StoryItemContent mContent = mItem.getContent();

                if (mContent instanceof StoryUserInfo) {
                    StoryUserInfo mUserInfo = (StoryUserInfo) mContent;
                    fragment.showBuddyMenu(position, mUserInfo, mItem);
                    return true;
                }

                // A type-3 item with other content falls through to return false, the same result
                // as every other view type.
                break;
            default:
                return false;
        }

        return false;
    }
}
