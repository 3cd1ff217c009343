/*
 * Turns the reply to a download-location request into a URL for the TaskCallback. Only a 302
 * counts as success: the response is closed and its Location header goes to onTaskSuccess. Any
 * other status logs the body text and calls onTaskFailed(null).
 */
package com.lorvelix.transfer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.lorvelix.utils.LogUtils;

import java.io.IOException;

class DownloadLocationCallback implements okhttp3.Callback {
  final BaseTransfer owner;
  final TaskCallback callback;


  DownloadLocationCallback(BaseTransfer owner, TaskCallback taskCallback) {
    this.owner = owner;
    this.callback = taskCallback;
  }

  @Override
  public void onResponse(okhttp3.Call call, Response response) throws IOException {
    if (null != callback) {
      int statusCo = response.code();
      LogUtils.log("rest", "statucCode >>> " + statusCo);
      // This branch can only be reached if the client does not follow redirects on its own;
      // otherwise OkHttp would hand over the final response instead of the 302.
      if (statusCo == 302) {
        String location = response.headers().get("Location");
        // If neither lookup finds the header, onTaskSuccess is still called, with null, so the
        // caller has to check the location.
        if (TextUtils.isEmpty(location)) {
          location = response.headers().get("location");
        }
        LogUtils.log("Download", "location:" + location);
        response.close();
        callback.onTaskSuccess(location);
      } else {
        ResponseBody errorBody = response.body();
        LogUtils.log("rest", "errorBody >>> " + errorBody.string());
        callback.onTaskFailed(null);
      }
    }
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    if (null != callback) {
      callback.onTaskFailed(null);
    }
  }
}
