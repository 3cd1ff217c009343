package com.lorvelix.transfer;

import a.ar;

import java.io.IOException;

class BoxUploadCallback implements a.h {
  final BaseTransfer owner;
  final TaskCallback callback;


  BoxUploadCallback(BaseTransfer owner, TaskCallback taskCallback) {
    this.owner = owner;
    this.callback = taskCallback;
  }

  @Override
  public void onResponse(a.g call, ar response) throws IOException {
    if (null != callback) {
      if (response.b() == 200)
        callback.onTaskSuccess(response.g().string());
      else
        callback.onTaskFailed(null);
    }
  }

  @Override
  public void onFailure(a.g call, IOException e) {
    if (null != callback)
      callback.onTaskFailed(null);
  }
}
