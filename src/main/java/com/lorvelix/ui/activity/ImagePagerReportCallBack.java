/*
 * Receives the result of a report request through UICallBack and shows a toast, using the same
 * complain_succ and complain_failed texts as the complaint callback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.utils.ToastUtils;

class ImagePagerReportCallBack extends UICallBack {
    final ImagePagerActivity activity;

    ImagePagerReportCallBack(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object param) {
        Boolean isSuccess = (Boolean) param;
        showComplainResult(isSuccess);
    }

    public void showComplainResult(Boolean isSuccess) {
        // Only a non-null true payload counts as success; null or false shows the failure text,
        // and a payload that is not a Boolean fails the cast.
        if (isSuccess != null && isSuccess) {
            ToastUtils.showToast(activity, R.string.complain_succ);
        } else {
            ToastUtils.showToast(activity, R.string.complain_failed);
        }
    }
}
