/*
 * Click handler that sends the first callback value as an image to a WeChat chat through
 * ThirdPartyShare when WeChat is installed; otherwise a toast asks the user to install WeChat
 * first.
 */
package com.lorvelix.ui.tools;

import android.view.View;
import android.widget.Toast;

class WeChatShareClickListener implements View.OnClickListener {
    final ShareView view;

    WeChatShareClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isWechatInstalled()) {
            ThirdPartyShare.shareImageToWeixin(view.context, view.callback.first);
        } else {
            Toast.makeText(view.context, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
