package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class QQShareWithExtraClickListener implements View.OnClickListener {
    final ShareView view;

    QQShareWithExtraClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Sends the image plus the QR code link (callback.second) to QQ; without the QQ client a toast asks for
        // installing it.
        if (view.isQQInstalled()) {
            view.shareToQQ(view.context, view.callback.first, view.callback.second);
        } else {
            Toast.makeText(view.context, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
