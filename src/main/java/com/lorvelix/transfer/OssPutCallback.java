/*
 * Reports the OSS PUT from putUploadLocation to an UploadTask.ResultListener. Status 200 closes
 * the response and calls onSuccess(null). Any other status passes the error body text to onError,
 * or null when there is no body. A network failure logs the exception message and calls
 * onError(null). With a null listener the reply is only logged.
 */
package com.lorvelix.transfer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.lorvelix.b.upload.UploadTask;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;

class OssPutCallback implements okhttp3.Callback {
  final BaseTransfer owner;
  final UploadTask.ResultListener listener;

  OssPutCallback(BaseTransfer owner, UploadTask.ResultListener resultListener) {
    this.owner = owner;
    this.listener = resultListener;
  }

  @Override
  public void onResponse(okhttp3.Call call, Response response) throws IOException {
    LogUtils.log("rest", "putUploadLocationForSync->onResponse success >>> ");
    if (null != listener) {

      int statusCode = response.code();
      LogUtils.log("rest", "putUploadLocationForSync->onResponse statusCode >>> " + statusCode);
      // Only exactly 200 counts as success, so a 201 or 204 from the server would be reported
      // through onError.
      if (statusCode == 200) {
        response.close();
        listener.onSuccess(null);
      } else {
        ResponseBody campusResponse = response.body();
        if (campusResponse != null)
          listener.onError(campusResponse.string());
        else
          listener.onError(null);
      }
    }
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    if (null != listener) {
      LogUtils.log("rest", "putUploadLocationForSync->onFailure exception >>> " + e.getMessage());
      listener.onError(null);
    }
  }
}
