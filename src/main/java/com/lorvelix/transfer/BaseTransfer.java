package com.lorvelix.transfer;

import a.ae;
import a.ag;
import a.al;
import a.an;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.listener.ProgressListener;
import com.lorvelix.listener.RequestCallback;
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


  protected void uploadToBox(UploadModel uploadModel, TaskCallback<String, Void> taskCallback) {
    String acl = AclBuilder.sign(uploadModel.fileType, AclBuilder
        .buildAcl(uploadModel.fileType, uploadModel.jids, uploadModel.gids));
    String uploadUrl = CampusUrls.getStorageUrl() + "box/uploads/" + uploadModel.fileId + "?file_type="
        + uploadModel.fileType;
    al request = new al.a_2()
        .a(uploadUrl)
        .b("X-Qudian-Acl", acl)
        .b("X-Qudian-Checksum", uploadModel.checksum)
        .b("Content-Type", uploadModel.contentType)
        .a();
    RestClient.newClient(true).a(request).a(new BoxUploadCallback(this, taskCallback));
  }


  protected void uploadToOss(UploadModel uploadModel, String remoteName, String localFile,
                             TaskCallback<String, Void> taskCallback, ProgressListener progressListener) {
    String acl = AclBuilder.buildAclString(uploadModel.fileType, uploadModel.jids, uploadModel.gids);
    File fileToStream = new File(localFile);
    ae imageType = ae.a(uploadModel.contentType);
    an requestBody = an.create(imageType, fileToStream);
    al request = new al.a_2()
        .a(remoteName)
        .b("X-OSS-Meta-Acl", acl)
        .b("X-OSS-Meta-Owner", UserSession.getCurrentUser().jid)
        .b("X-OSS-Meta-Type", uploadModel.fileType)
        .b("Content-Md5", uploadModel.checksum)
        .b("Content-Type", uploadModel.contentType)
        .a(requestBody)
        .a();

    RestClient.newClient(false).a(request).a(new OssUploadCallback(this, taskCallback));
  }

  protected void getUploadLocation(UploadModel model, UploadTask.ResultListener resultListener) {
    LogUtils.log("OkHttp", "getUploadLocationForSync -> uploadmodel >>>> " + model.toString());
    String acl = AclBuilder.sign(model.fileType, AclBuilder.buildAcl(model.fileType, model.jids, model.gids));

    String url = CampusUrls.getStorageUrl() + "box/uploads/" + model.fileId + "?file_type="
        + model.fileType;

    al request = new al.a_2()
        .a(url)
        .b("X-Qudian-Acl", acl)
        .b("X-Qudian-Checksum", model.checksum)
        .b("Content-Type", model.contentType)
        .a();
    RestClient.newClient(true).a(request).a(new UploadLocationCallback(this, resultListener));
  }

  protected void putUploadLocation(final UploadModel model, String url, String fileName, UploadTask.ResultListener resultListener, ProgressListener progressListener) {
    LogUtils.log("ProgressRequestBody", "putUploadLocationForSync >>> ");
    String acl = AclBuilder.buildAclString(model.fileType, model.jids, model.gids);
    ag client = RestClient.newClient(false);

    File fileToStream = new File(fileName);
    ae imageType = ae.a(model.contentType);
    an requestBody = ProgressRequestBody.create(imageType, fileToStream);
    al request = new al.a_2()
        .a(url)
        .b("X-OSS-Meta-Acl", acl)
        .b("X-OSS-Meta-Owner", UserSession.getCurrentUser().jid)
        .b("X-OSS-Meta-Type", model.fileType)
        .b("Content-Md5", model.checksum)
        .b("Content-Type", model.contentType)
        .a(RequestProgressFactory.newProgressBody(requestBody, progressListener))
        .a();

    client.a(request).a(new OssPutCallback(this, resultListener));
  }


  protected void getDownloadLocation(final DownloadTask task, TaskCallback<String, Void> taskCallback) {
    if ("public_message".equals(task.fileType)) {
      task.fileType = "message";
    }
    String downloadUrl = CampusInfoRequest.getServerUrl(task.fileType, task.autoStart) + "box/downloads/" + task.fileId + "?file_type=" + task.fileType;
    ag client = RestClient.newClient(true);
    LogUtils.log("rest", "url >>> " + downloadUrl);
    al request = new al.a_2()
        .a(downloadUrl)
        .a();
    client.a(request).a(new DownloadLocationCallback(this, taskCallback));
  }

  public void downloadFile(boolean reverse, String dirPath, final String fileName, boolean decrypt,
                           String keyName, final DownloadTask task, final String remoteName,
                           boolean unusedFlag, ProgressListener progressListener,
                           RequestCallback requestCallback) {
    ag client = RequestProgressFactory.newProgressClient(progressListener);
    al request = new al.a_2()
        .a(remoteName)
        .a();
    client.a(request)
        .a(new DownloadFileCallback(this, requestCallback, decrypt, keyName, reverse, dirPath, fileName, task));
  }
}
