/*
 * Shows the web activity's share button and, if its tag_0 flag is TRUE, clears the flag and calls
 * onPageFinished.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.ViewUtils;

class ShowWebViewRunnable implements Runnable {
    final BaseWebViewActivity.JavaMethods jsMethods;

    ShowWebViewRunnable(BaseWebViewActivity.JavaMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    @Override
    public void run() {
        ViewUtils.show(jsMethods.activity.shareButton);
        Boolean isEnable = (Boolean) jsMethods.activity.shareButton.getTag(R.id.tag_0);
        // Resetting the tag to false makes the flag one-shot: later runs only show the button
        // until something sets the flag back to TRUE.
        if (isEnable != null && isEnable.booleanValue()) {
            jsMethods.activity.shareButton.setTag(R.id.tag_0, Boolean.valueOf(false));
            jsMethods.activity.onPageFinished();
        }
    }
}
