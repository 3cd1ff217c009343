package com.lorvelix.transfer;

import a.ar;
import a.at;

import com.lorvelix.b.upload.UploadTask;
import com.lorvelix.utils.LogUtils;

import java.io.IOException;

class OssPutCallback implements a.h {
  final BaseTransfer owner;
  final UploadTask.ResultListener listener;

  OssPutCallback(BaseTransfer owner, UploadTask.ResultListener resultListener) {
    this.owner = owner;
    this.listener = resultListener;
  }

  @Override
  public void onResponse(a.g call, ar response) throws IOException {
    LogUtils.log("rest", "putUploadLocationForSync->onResponse success >>> ");
    if (null != listener) {

      int statusCode = response.b();
      LogUtils.log("rest", "putUploadLocationForSync->onResponse statusCode >>> " + statusCode);
      if (statusCode == 200) {
        listener.onSuccess(null);
      } else {
        at campusResponse = response.g();
        if (campusResponse != null)
          listener.onError(campusResponse.string());
        else
          listener.onError(null);
      }
    }
  }

  @Override
  public void onFailure(a.g call, IOException e) {
    if (null != listener) {
      LogUtils.log("rest", "putUploadLocationForSync->onFailure exception >>> " + e.getMessage());
      listener.onError(null);
    }
  }
}
