/*
 * Stores a downloaded file and reports the outcome to a RequestCallback. The whole body is loaded
 * into memory with bytes() and then written in one of four ways, chosen by decrypt, keyName and
 * reverse. A non-2xx status or a network failure calls onRequestError(null). Every listener call
 * is skipped when the listener is null.
 */
package com.lorvelix.transfer;

import okhttp3.Response;

import android.text.TextUtils;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.group.ByteFileWriter;
import com.lorvelix.b.download.DownloadTask;
import com.lorvelix.utils.FileUtils;

import java.io.IOException;

class DownloadFileCallback implements okhttp3.Callback {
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
  public void onResponse(okhttp3.Call call, Response response) throws IOException {
    // isSuccessful accepts any status from 200 to 299, whereas the upload callbacks require
    // exactly 200.
    if (response.isSuccessful()) {
      // With decrypt set, a non-empty keyName writes the bytes through ByteFileWriter and returns
      // early. That branch is the only one that reports a failed write. Otherwise reverse chooses
      // between the two saveBytes argument orders.
      if (decrypt) {
        byte[] data = response.body().bytes();
        if (!TextUtils.isEmpty(keyName)) {
          if (ByteFileWriter.writeFile(keyName, data)) {
            if (null != listener)
              listener.onRequestDone(null);
          } else {
            if (null != listener)
              listener.onRequestError(null);
          }
          return;
        } else if (reverse) {
          FileUtils.saveBytes(dirPath, fileName, data);
        } else {
          FileUtils.saveBytes(data, dirPath, fileName);
        }
      } else {
        // Without decrypt, the target comes from task.remoteName and task.fileId, and the dirPath
        // and fileName fields play no part.
        byte[] data = response.body().bytes();
        FileUtils.saveBytes(task.remoteName, task.fileId, data);
      }
      if (null != listener)
        listener.onRequestDone(null);
    } else {
      // The body is never read on this path, so closing the response here is what releases the
      // connection.
      response.close();
      if (null != listener)
        listener.onRequestError(null);
    }
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    if (null != listener)
      listener.onRequestError(null);
  }
}
