/*
 * Builds and enqueues the OkHttp requests behind file transfers, in two kinds of step. A signed
 * request to the storage box asks for an upload slot or a download location. An OSS or download
 * request then moves the file itself. Every method sends asynchronously and hands the reply to its
 * own callback class, which reports to the caller's TaskCallback, ResultListener or
 * RequestCallback. Box requests use RestClient.newClient(true) with a signed X-Qudian-Acl header.
 * OSS puts use newClient(false) and carry the ACL, owner and type as X-OSS-Meta headers. The OSS
 * and file-download methods take their target URL as a parameter rather than building it.
 */
package com.lorvelix.transfer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.RestClient;
import com.lorvelix.network.http.acl.AclBuilder;
import com.lorvelix.network.http.data.CampusInfoRequest;
import com.lorvelix.network.http.progress.ProgressRequestBody;
import com.lorvelix.network.http.progress.RequestProgressFactory;
import com.lorvelix.b.download.DownloadTask;
import com.lorvelix.b.upload.UploadModel;
import com.lorvelix.b.upload.UploadTask;
import com.lorvelix.utils.LogUtils;

import java.io.File;

public abstract class BaseTransfer<T extends TransferTask> {
  protected void onStart() {
  }

  protected abstract void onFinish();


  /**
   * Asks the storage box for an upload slot. The ACL built from fileType, jids and gids is signed,
   * then sent with the checksum and content type. No body or method is set, so OkHttp sends a GET.
   * BoxUploadCallback passes the response text on only on a 200.
   */
  protected void uploadToBox(UploadModel uploadModel, TaskCallback<String, Void> taskCallback) {
    String acl = AclBuilder.sign(uploadModel.fileType, AclBuilder
        .buildAcl(uploadModel.fileType, uploadModel.jids, uploadModel.gids));
    String uploadUrl = CampusUrls.getStorageUrl() + "box/uploads/" + uploadModel.fileId + "?file_type="
        + uploadModel.fileType;
    Request request = new Request.Builder()
        .url(uploadUrl)
        .header("X-Qudian-Acl", acl)
        .header("X-Qudian-Checksum", uploadModel.checksum)
        .header("Content-Type", uploadModel.contentType)
        .build();
    RestClient.newClient(true).newCall(request).enqueue(new BoxUploadCallback(this, taskCallback));
  }


  /**
   * PUTs the local file to remoteName. The ACL string is sent unsigned, and the current user's jid
   * goes in as owner. The checksum travels as Content-Md5, so it has to be in the form that header
   * expects.
   */
  protected void uploadToOss(UploadModel uploadModel, String remoteName, String localFile,
                             TaskCallback<String, Void> taskCallback, ProgressListener progressListener) {
    String acl = AclBuilder.buildAclString(uploadModel.fileType, uploadModel.jids, uploadModel.gids);
    // The file is only read when OkHttp writes the body, so a missing file shows up later as an
    // IOException in OssUploadCallback.onFailure rather than here.
    File fileToStream = new File(localFile);
    MediaType imageType = MediaType.parse(uploadModel.contentType);
    RequestBody requestBody = RequestBody.create(imageType, fileToStream);
    Request request = new Request.Builder()
        .url(remoteName)
        .header("X-OSS-Meta-Acl", acl)
        .header("X-OSS-Meta-Owner", UserSession.getCurrentUser().jid)
        .header("X-OSS-Meta-Type", uploadModel.fileType)
        .header("Content-Md5", uploadModel.checksum)
        .header("Content-Type", uploadModel.contentType)
        .put(requestBody)
        .build();

    RestClient.newClient(false).newCall(request).enqueue(new OssUploadCallback(this, taskCallback));
  }

  /**
   * Sends the same signed box request as uploadToBox. Here UploadLocationCallback reports to a
   * ResultListener, passing the response text on a 200 and the error text otherwise.
   */
  protected void getUploadLocation(UploadModel model, UploadTask.ResultListener resultListener) {
    LogUtils.log("OkHttp", "getUploadLocationForSync -> uploadmodel >>>> " + model.toString());
    String acl = AclBuilder.sign(model.fileType, AclBuilder.buildAcl(model.fileType, model.jids, model.gids));

    String url = CampusUrls.getStorageUrl() + "box/uploads/" + model.fileId + "?file_type="
        + model.fileType;

    Request request = new Request.Builder()
        .url(url)
        .header("X-Qudian-Acl", acl)
        .header("X-Qudian-Checksum", model.checksum)
        .header("Content-Type", model.contentType)
        .build();
    RestClient.newClient(true).newCall(request).enqueue(new UploadLocationCallback(this, resultListener));
  }

  /**
   * PUTs the file to url like uploadToOss does. It wraps the body so that progressListener sees
   * write progress, and it reports through OssPutCallback, which accepts only status 200.
   */
  protected void putUploadLocation(final UploadModel model, String url, String fileName, UploadTask.ResultListener resultListener, ProgressListener progressListener) {
    LogUtils.log("ProgressRequestBody", "putUploadLocationForSync >>> ");
    String acl = AclBuilder.buildAclString(model.fileType, model.jids, model.gids);
    OkHttpClient client = RestClient.newClient(false);

    File fileToStream = new File(fileName);
    MediaType imageType = MediaType.parse(model.contentType);
    RequestBody requestBody = ProgressRequestBody.create(imageType, fileToStream);
    Request request = new Request.Builder()
        .url(url)
        .header("X-OSS-Meta-Acl", acl)
        .header("X-OSS-Meta-Owner", UserSession.getCurrentUser().jid)
        .header("X-OSS-Meta-Type", model.fileType)
        .header("Content-Md5", model.checksum)
        .header("Content-Type", model.contentType)
        .put(RequestProgressFactory.newProgressBody(requestBody, progressListener))
        .build();

    client.newCall(request).enqueue(new OssPutCallback(this, resultListener));
  }


  /**
   * Requests a download location from the server that CampusInfoRequest picks for the task's file
   * type and autoStart flag. DownloadLocationCallback takes the URL from the Location header of a
   * 302 reply.
   */
  protected void getDownloadLocation(final DownloadTask task, TaskCallback<String, Void> taskCallback) {
    // The public_message type is mapped to message before the URL is built. The change is written
    // into the task itself, so later reads of task.fileType also see message.
    if ("public_message".equals(task.fileType)) {
      task.fileType = "message";
    }
    String downloadUrl = CampusInfoRequest.getServerUrl(task.fileType, task.autoStart) + "box/downloads/" + task.fileId + "?file_type=" + task.fileType;
    OkHttpClient client = RestClient.newClient(true);
    LogUtils.log("rest", "url >>> " + downloadUrl);
    Request request = new Request.Builder()
        .url(downloadUrl)
        .build();
    client.newCall(request).enqueue(new DownloadLocationCallback(this, taskCallback));
  }

  public void downloadFile(boolean reverse, String dirPath, final String fileName, boolean decrypt,
                           String keyName, final DownloadTask task, final String remoteName,
                           boolean unusedFlag, ProgressListener progressListener,
                           RequestCallback requestCallback) {
    // The client reports read progress to progressListener. DownloadFileCallback then decides
    // where the bytes are written, using decrypt, keyName, reverse, dirPath and fileName.
    OkHttpClient client = RequestProgressFactory.newProgressClient(progressListener);
    Request request = new Request.Builder()
        .url(remoteName)
        .build();
    client.newCall(request)
        .enqueue(new DownloadFileCallback(this, requestCallback, decrypt, keyName, reverse, dirPath, fileName, task));
  }
}
