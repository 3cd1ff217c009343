/*
 * Handles an upload result for the web activity. A non-null result passes its upload_url to the
 * page's set_file_value function; a null result shows a failure toast.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.UploadFileMd5Result;

class UploadCallback extends UICallBack {
    final BaseWebViewActivity activity;

    UploadCallback(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        handleResult((UploadFileMd5Result) result);
    }

    /**
     * The progress dialog closes and both picked ids reset to 0 on success and failure alike, so
     * each pick is cleared after one upload.
     */
    public void handleResult(final UploadFileMd5Result result) {
        activity.dismissProgressDialog();
        if (result != null) {
            activity.webView.loadUrl("javascript:set_file_value(\"" + result.upload_url + "\")");
        } else {
            Toast.makeText(activity, "上传失败,请重试！", Toast.LENGTH_SHORT).show();
        }
        activity.pickedUserJid = 0;
        activity.pickedImageId = 0;
    }
}
