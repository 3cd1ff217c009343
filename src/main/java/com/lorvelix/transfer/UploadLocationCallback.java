package com.lorvelix.transfer;

import a.ar;
import a.at;

import com.lorvelix.b.upload.UploadTask;

import java.io.IOException;

class UploadLocationCallback implements a.h {
  final BaseTransfer owner;
  final UploadTask.ResultListener listener;


  UploadLocationCallback(BaseTransfer owner, UploadTask.ResultListener resultListener) {
    this.owner = owner;
    this.listener = resultListener;
  }

  @Override
  public void onResponse(a.g call, ar response) throws IOException {
    if(null != listener){
      int code = response.b();
      if (code == 200) {
        at campusResponse = response.g();
        if (null != campusResponse)
          listener.onSuccess(campusResponse.string());
        else
          listener.onError(null);
      } else {
        at campusResponse = response.g();
        if (null != campusResponse)
          listener.onError(campusResponse.string());
        else
          listener.onError(null);
      }
    }
  }

  @Override
  public void onFailure(a.g call, IOException e) {
    if(null != listener)
      listener.onError(e.getMessage());
  }
}
