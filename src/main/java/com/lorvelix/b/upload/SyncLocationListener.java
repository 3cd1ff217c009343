/*
 * Handles the reply to the one-off location request from UploadTask.requestSyncLocation. The reply
 * string is parsed as JSON, and its upload_url goes to UploadTask.onPutLocation. A null reply, a
 * parse failure or a request error reaches the task's ResponseCallback.onError.
 */
package com.lorvelix.b.upload;

import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

class SyncLocationListener implements UploadTask.ResultListener {

    final UploadTask task;

    SyncLocationListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            LogUtils.log(UploadTask.TAG, "onRequestDone >>> sync upload location:" + result.toString());
            JSONObject js = null;
            try {
                js = new JSONObject((String) result);
                // A reply without upload_url throws here, and the raw reply text becomes the error
                // message. An exception raised inside onPutLocation lands in the same catch.
                String location = js.getString("upload_url");
                task.onPutLocation(location);
            } catch (Exception e) {
                e.printStackTrace();
                if (task.resultCallback != null) {
                    task.resultCallback.onError((String) result);
                }
            }
        } else {
            if (task.resultCallback != null) {
                // A null reply yields onError(null), so the callback must accept a null message.
                task.resultCallback.onError(null);
            }
        }
    }

    @Override
    public void onError(Object error) {
        if (task.resultCallback != null) {
            task.resultCallback.onError((String) error);
        }
    }
}
