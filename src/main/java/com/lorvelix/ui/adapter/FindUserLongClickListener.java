package com.lorvelix.ui.adapter;

import android.view.View;

/**
 * The long press on a row of FoundUserListAdapter: rows have no long-press action, so the press is
 * left unconsumed.
 */
class FindUserLongClickListener implements View.OnLongClickListener {
    final FoundUserListAdapter adapter;

    FindUserLongClickListener(FoundUserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
