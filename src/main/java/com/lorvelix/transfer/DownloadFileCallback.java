package com.lorvelix.transfer;

import a.ar;

import android.text.TextUtils;

import com.lorvelix.listener.RequestCallback;
import com.lorvelix.storage.KeyFileStore;
import com.lorvelix.b.download.DownloadTask;
import com.lorvelix.utils.FileUtils;

import java.io.IOException;

class DownloadFileCallback implements a.h {
  final BaseTransfer owner;

  final RequestCallback listener;
  final boolean decrypt;
  final String keyName;
  final boolean reverse;
  final String dirPath;
  final String fileName;
  final DownloadTask task;

  DownloadFileCallback(BaseTransfer baseTransfer, RequestCallback requestCallback, boolean decrypt,
                       String keyName, boolean reverse, String dirPath, String fileName, DownloadTask task) {
    this.owner = baseTransfer;
    this.listener = requestCallback;
    this.decrypt = decrypt;
    this.keyName = keyName;
    this.reverse = reverse;
    this.dirPath = dirPath;
    this.fileName = fileName;
    this.task = task;
  }

  @Override
  public void onResponse(a.g call, ar response) throws IOException {
    if (response.c()) {
      if (decrypt) {
        byte[] data = response.g().bytes();
        if (!TextUtils.isEmpty(keyName)) {
          if (KeyFileStore.writeFile(keyName, data)) {
            if (null != listener)
              listener.onRequestDone(null);
          } else {
            if (null != listener)
              listener.onRequestError(null);
          }
        } else if (reverse) {
          FileUtils.saveBytes(dirPath, fileName, data);
        } else {
          FileUtils.saveBytes(data, dirPath, fileName);
        }
      } else {
        byte[] data = response.g().bytes();
        FileUtils.saveBytes(task.remoteName, task.fileId, data);
      }
      if (null != listener)
        listener.onRequestDone(null);
    } else {
      if (null != listener)
        listener.onRequestError(null);
    }
  }

  @Override
  public void onFailure(a.g call, IOException e) {
    if (null != listener)
      listener.onRequestError(null);
  }
}
