/*
 * Handles clicks on two views of a friend story row, chosen by view id. The all-friend-story text
 * opens AllFriendStoryActivity, and the buddy layout forwards its tagged position to the
 * StoryAdapter's item-click listener.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.story.ui.adapter.StoryListAdapter;
import com.lorvelix.ui.activity.AllFriendStoryActivity;
import com.lorvelix.ui.activity.MainActivity;

class FriendStoryClickListener implements View.OnClickListener{

    final StoryUserViewHolder holder;

    FriendStoryClickListener(StoryUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_friend_story:
                if(holder.fragment != null){
                    holder.fragment.loadPending = true;
                }
                // holder.context must be a MainActivity, because this cast throws for any other
                // context.
                AllFriendStoryActivity.start((MainActivity) holder.context, 0);
                break;
            case R.id.layout_buddy:
                if (holder.adapter instanceof StoryAdapter) {
                    StoryListAdapter.OnItemClickListener listener = ((StoryAdapter) holder.adapter).getScrollListener();
                    if (listener != null) {
                        // The tag is the row position that StoryUserViewHolder stores on
                        // buddyLayout at bind time.
                        listener.onItemClick(v, (Integer) v.getTag());
                    }
                }
                break;
        }
    }
}
