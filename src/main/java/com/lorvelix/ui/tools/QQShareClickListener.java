/*
 * Click handler that shares the first callback value to QZone when QQ is installed, and otherwise
 * shows a short toast asking the user to install the QQ client first.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class QQShareClickListener implements View.OnClickListener {
    final ShareView view;

    QQShareClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isQQInstalled()) {
            view.shareToQZone(view.context, view.callback.first);
        } else {
            Toast.makeText(view.context, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
