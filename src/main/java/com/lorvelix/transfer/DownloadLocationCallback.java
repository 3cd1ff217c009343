package com.lorvelix.transfer;

import a.ar;
import a.at;

import android.text.TextUtils;

import com.lorvelix.utils.LogUtils;

import java.io.IOException;

class DownloadLocationCallback implements a.h {
  final BaseTransfer owner;
  final TaskCallback callback;


  DownloadLocationCallback(BaseTransfer owner, TaskCallback taskCallback) {
    this.owner = owner;
    this.callback = taskCallback;
  }

  @Override
  public void onResponse(a.g call, ar response) throws IOException {
    if (null != callback) {
      int statusCo = response.b();
      LogUtils.log("rest", "statucCode >>> " + statusCo);
      if (statusCo == 302) {
        String location = response.f().a("Location");
        if (TextUtils.isEmpty(location)) {
          location = response.f().a("location");
        }
        LogUtils.log("Download", "location:" + location);
        callback.onTaskSuccess(location);
      } else {
        at errorBody = response.g();
        LogUtils.log("rest", "errorBody >>> " + errorBody.string());
        callback.onTaskFailed(null);
      }
    }
  }

  @Override
  public void onFailure(a.g call, IOException e) {
    if (null != callback) {
      callback.onTaskFailed(null);
    }
  }
}
