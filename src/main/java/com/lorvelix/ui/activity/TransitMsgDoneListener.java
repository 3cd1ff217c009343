/*
 * On confirm, dispatches the content by type and sends it as text messages only when it is
 * non-empty. It then dismisses the dialog and finishes the activity.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.InputConfirmListener;

class TransitMsgDoneListener implements InputConfirmListener {
    final TransitMsgActivity activity;

    TransitMsgDoneListener(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String content) {
        activity.dispatchByType(content);
        if (content != null && content.length() > 0) {
            activity.sendTextMessages(content);
        }
        activity.dialog.dismiss();
        activity.finish();
    }
}
