/*
 * Handles the choice made in the buddy menu dialog for one friend row of StoryNewFragment. Picking
 * the first entry sets loadPending, removes the row from the adapter, and starts AddToGreylistTask
 * with this listener so the friend's jid is greylisted on a pool thread.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.StoryItem;

import java.util.ArrayList;

class DeleteStoryClickListener implements AdapterView.OnItemClickListener {

    final StoryNewFragment fragment;
    final StoryItem item;
    final int position;
    final StoryUserInfo info;

    DeleteStoryClickListener(StoryNewFragment fragment, StoryItem item, int position, StoryUserInfo info) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.buddyDialog.dismiss();
        switch (position) {
            case 0:
                fragment.loadPending = true;
                fragment.adapter.removeItem(item);
                // When only one buddy story remains, buddy and self stories are cleared, the items
                // at position - 1 and position are reported removed, and the rest from position -
                // 1 on is marked changed; e.g. position 4 with getItemCount 10 notifies 7 items
                // starting at 3.
                if (fragment.adapter.getBuddyStories().size() == 1) {
                    fragment.adapter.clearBuddyStories();
                    fragment.adapter.setSelfStories(new ArrayList<StoryInfo>());
                    fragment.adapter.notifyItemRemoved(this.position - 1);
                    fragment.adapter.notifyItemRemoved(this.position);
                    fragment.adapter.notifyItemRangeChanged(this.position - 1, fragment.adapter.getItemCount() - (this.position - 1));
                } else {
                    fragment.adapter.removeItemAt(this.position);
                }
                new AddToGreylistTask(this).start();
                break;
        }
    }
}
