/*
 * Click handler that passes the ShareView's first callback value to its Weibo share, with no check
 * for an installed client.
 */
package com.lorvelix.ui.tools;

import android.view.View;

class DirectShareClickListener implements View.OnClickListener {
    final ShareView view;

    DirectShareClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.shareToWeibo(view.context, view.callback.first);
    }
}
