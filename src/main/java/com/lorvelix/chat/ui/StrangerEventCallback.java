/*
 * Handles the stranger bar's two buttons: ignore either closes the chat or shows a two-option
 * dialog, and chat slides the stranger bar out in favour of the input bar.
 */
package com.lorvelix.chat.ui;

import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StrangerBottomView;

import java.util.ArrayList;
import java.util.List;

class StrangerEventCallback implements StrangerBottomView.OnHandleEventCallback {

    final SingleMessageActivity activity;

    StrangerEventCallback(SingleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventIgnore() {
        // A true result from toggleIgnore finishes the activity. Otherwise the dialog is built
        // once, kept on the activity and shown again on later taps.
        if (activity.strangerHelper.toggleIgnore()) {
            activity.finish();
        } else {
            // The order of these two labels fixes the positions that ItemClickListener switches
            // on.
            List<String> mStrings = new ArrayList<String>();
            mStrings.add("拉黑举报");
            mStrings.add("无视");
            if (activity.listDialog == null) {
                activity.listDialog = DialogUtils.generateListDialog(activity, mStrings, new ItemClickListener(this));
            }
            activity.listDialog.show();
        }
    }

    @Override
    public void onEventChat() {
        activity.slideOutAndSwap(activity.strangerBottomView, activity.inputBarLayout);
    }
}
