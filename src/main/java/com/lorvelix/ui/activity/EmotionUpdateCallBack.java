/*
 * Applies the result of a user detail upload on the UI thread, with the request code given at
 * construction choosing the follow-up.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserDetail;

class EmotionUpdateCallBack extends UICallBack
{
    final EditInfoListActivity activity;
    final int requestCode;
    final UserDetail detail;

    EmotionUpdateCallBack(EditInfoListActivity activity, int requestCode, UserDetail detail)
    {
        this.activity = activity;
        this.requestCode = requestCode;
        this.detail = detail;
    }

    @Override
    public void onUICallBack(Object response)
    {
        handleResult((Boolean) response);
    }

    public void handleResult(Boolean result)
    {
        if (result != null && result) {
            // Code 1006 writes the uploaded emotion straight into relationshipView; any other code
            // calls fetchUserDetail to reload the detail instead.
            switch (requestCode) {
                case 1006:
                    activity.setInfoContent(activity.relationshipView, detail.emotion);
                    break;
                default:
                    activity.fetchUserDetail();
                    break;
            }
        }
        // The progress dialog closes whether the upload succeeded, failed or returned null.
        activity.dismissProgressDialog();
    }
}
