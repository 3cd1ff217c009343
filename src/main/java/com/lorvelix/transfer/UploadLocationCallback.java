/*
 * Passes the reply to getUploadLocation's box request to an UploadTask.ResultListener. A 200 with
 * a body sends the body text to onSuccess. A 200 without a body, any other status and a network
 * failure all go to onError, carrying the body text or exception message where there is one.
 */
package com.lorvelix.transfer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.lorvelix.b.upload.UploadTask;

import java.io.IOException;

class UploadLocationCallback implements okhttp3.Callback {
  final BaseTransfer owner;
  final UploadTask.ResultListener listener;


  UploadLocationCallback(BaseTransfer owner, UploadTask.ResultListener resultListener) {
    this.owner = owner;
    this.listener = resultListener;
  }

  @Override
  public void onResponse(okhttp3.Call call, Response response) throws IOException {
    if(null != listener){
      int code = response.code();
      if (code == 200) {
        ResponseBody campusResponse = response.body();
        if (null != campusResponse)
          listener.onSuccess(campusResponse.string());
        else
          listener.onError(null);
      } else {
        ResponseBody campusResponse = response.body();
        if (null != campusResponse)
          listener.onError(campusResponse.string());
        else
          listener.onError(null);
      }
    }
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    // Unlike the other callbacks, this one forwards the exception message instead of null, so the
    // listener can tell a network failure from a server error only by the text.
    if(null != listener)
      listener.onError(e.getMessage());
  }
}
