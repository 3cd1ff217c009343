package com.lorvelix.ui.adapter;

import android.view.View;

/**
 * The long press on a row of FindUserAdapter2: rows have no long-press action, so the press is
 * left unconsumed.
 */
class FindUserLongClickListener implements View.OnLongClickListener {
    final FindUserAdapter2 adapter;

    FindUserLongClickListener(FindUserAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
