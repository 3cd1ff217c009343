/*
 * Opens a story row's control layout on a long press on its thumbnail and records the pressed
 * position as the holder's selection.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.ViewUtils;

class StoryLongClickListener implements View.OnLongClickListener {

    final StoryViewHolder holder;

    StoryLongClickListener(StoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {

        StoryViewHolder tag = (StoryViewHolder) view
                .getTag(R.id.tag_adapter_viewholder);
        if (tag != null) {
            ViewUtils.show(tag.controlLayout);
        }
        int position = (int) view.getTag(R.id.tag_adapter_position);

        // An earlier selection that differs from this one and is still in range is rebound through
        // notifyItemChanged, and rebinding hides that row's control layout.
        if (position != holder.selectedPosition && (holder.selectedPosition >= 0 && holder.selectedPosition < holder.adapter.getItemCount())) {
            holder.adapter.notifyItemChanged(holder.selectedPosition);
        }
        holder.selectedPosition = position;
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
