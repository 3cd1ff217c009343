/*
 * Click handler that forwards each click, with its view, to a wrapped listener.
 */
package com.lorvelix.ui.view;

import android.view.View;

/**
 * 点击代理
 */
final class DelegateClickListener implements View.OnClickListener {

    final View.OnClickListener callback;

    DelegateClickListener(View.OnClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so the callback must be non-null.
        callback.onClick(v);
    }
}
