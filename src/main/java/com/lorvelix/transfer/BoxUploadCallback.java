/*
 * Handles the reply to uploadToBox. A 200 passes the body text to onTaskSuccess. Any other status
 * closes the unread body and calls onTaskFailed(null), and a network failure does the same.
 * Nothing is reported when no callback was given.
 */
package com.lorvelix.transfer;

import okhttp3.Response;

import java.io.IOException;

class BoxUploadCallback implements okhttp3.Callback {
  final BaseTransfer owner;
  final TaskCallback callback;


  BoxUploadCallback(BaseTransfer owner, TaskCallback taskCallback) {
    this.owner = owner;
    this.callback = taskCallback;
  }

  @Override
  public void onResponse(okhttp3.Call call, Response response) throws IOException {
    if (null != callback) {
      if (response.code() == 200)
        callback.onTaskSuccess(response.body().string());
      else {
        response.body().close();
        callback.onTaskFailed(null);
      }
    }
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    if (null != callback)
      callback.onTaskFailed(null);
  }
}
