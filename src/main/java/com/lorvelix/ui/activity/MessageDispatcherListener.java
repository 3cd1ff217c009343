/*
 * Listens on MessageDispatcher for the web activity. A REQUEST message posts its three integers to
 * the WebView as a PlayInfoRunnable, so the script call runs through the view's message queue.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.event.MessageDispatcher;

class MessageDispatcherListener implements MessageDispatcher.EventListener {
    final BaseWebViewActivity activity;

    MessageDispatcherListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveMessage(final MessageDispatcher.MessageType type, final int first, final int second, final int third, Object obj) {
        LogUtils.log(activity.TAG, "OnReceiveDispatcherMessage:" + type);
        // Other message types are only logged. Nothing is posted while the activity has no
        // WebView.
        if (type == MessageDispatcher.MessageType.REQUEST) {
            if(activity.webView != null) {
                activity.webView.post(new PlayInfoRunnable(this, first, second, third));
            }
        }
    }
}
