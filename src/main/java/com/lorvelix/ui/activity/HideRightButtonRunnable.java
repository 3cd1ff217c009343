/*
 * When run through the JavaMethods bridge, logs under the activity's TAG and then hides the web
 * activity's share button.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtils;

class HideRightButtonRunnable implements Runnable {
    final BaseWebViewActivity.JavaMethods jsMethods;

    HideRightButtonRunnable(BaseWebViewActivity.JavaMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    @Override
    public void run() {
        LogUtils.log(jsMethods.activity.TAG, "UiHelper.hide(mRight_btn)");
        ViewUtils.hide(jsMethods.activity.shareButton);
    }
}
