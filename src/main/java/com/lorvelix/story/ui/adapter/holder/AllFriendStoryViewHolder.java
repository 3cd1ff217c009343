/*
 * Binds the row registered for view type 4. Its layout is shown or hidden from the adapter's
 * loading-more flag, and its text opens the all-friends action through the hosting fragment. The
 * item and position passed to onStoryClick are not read, so the row depends only on adapter state.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.story.ui.adapter.StoryAdapter;
import com.lorvelix.ui.tools.ViewUtils;

@ViewHolder(type = 4)
public class AllFriendStoryViewHolder extends StoryBaseViewHolder {

    private static final String TAG = AllFriendStoryViewHolder.class.getSimpleName();

    Context context;
    private RelativeLayout layout;
    private TextView textView;

    public AllFriendStoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        layout = (RelativeLayout) itemView.findViewById(R.id.rl_all_friend_story);
        textView = (TextView) itemView.findViewById(R.id.tv_all_friend_story);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        // With any adapter other than StoryAdapter the row keeps whatever it showed at its last
        // bind, because both the flag and the fragment come from StoryAdapter.
        if (adapter instanceof StoryAdapter) {
            boolean isShow = ((StoryAdapter) adapter).isLoadingMore();
            Fragment fragment = ((StoryAdapter) adapter).getFragment();
            if (isShow) {
                ViewUtils.show(layout);
            } else {
                ViewUtils.hide(layout);
            }
            // A new listener is attached on each bind, so it carries the fragment that is current
            // at that bind.
            textView.setOnClickListener(new AllFriendClickListener(this, fragment));
        }

    }

}
