/*
 * Click handler for a last-story row's arrow: a view whose id is arrow_down toggles the holder's
 * expansion, and any other view id is ignored.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.campus.R;

class ArrowClickListener implements View.OnClickListener {

    final LastStoryViewHolder holder;

    ArrowClickListener(LastStoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_down:
                holder.toggleExpand();
                break;
        }
    }
}
