/*
 * Builds storage download and thumbnail URLs from file keys, and routes uploads and downloads to
 * the shared UploadManager and FileIdDownloadManager. The shape of a URL depends on the file type:
 * only "message" and "album" keys get a bare download path, and other types carry a file_type
 * query. Downloads first check whether the target file already exists and, if so, answer the
 * listener at once with null. Otherwise they start a transfer, and its result comes back through
 * one of the callback classes in this package.
 */
package com.lorvelix.group;

import com.lorvelix.b.download.FileIdDownloadManager;
import com.lorvelix.b.upload.UploadManager;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.network.http.data.CampusInfoRequest;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONArray;

/**
 * 文件上传下载管理类
 *
 */
public class FileManager {

    static final String TAG = FileManager.class.getSimpleName();
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static FileManager instance = null;

    private FileManager() {

    }

    /**
     * 获取单例
     */
    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * Builds a non-moment URL; for example, key "k" with type "avatar" gives the storage URL plus
     * "box/downloads/k?file_type=avatar".
     */
    public static String getDownloadUrl(String fileKey, String file_type) {
        return buildDownloadUrl(fileKey, false, file_type);
    }

    public static String getDownloadUrlWithType(String fileKey,boolean isMoment, String file_type) {
        String url = buildDownloadUrl(fileKey, isMoment, file_type);
        StringBuilder sb = new StringBuilder(256);
        sb.append(url);
        // Only message and album URLs lack a query at this point, so the file_type is appended
        // here; other types already carry it from buildDownloadUrl and are left unchanged.
        if (isMessageOrAlbumType(file_type)) {
            sb.append("?file_type=").append(file_type);
        }
        return sb.toString();
    }

    public static String getThumbnailUrl(String objKey, int size, int quality, String file_type) {
        String storage_url = CampusUrls.getStorageUrl();
        return storage_url + "box/downloads/" + objKey + "?x-oss-process=image/resize,w_" + size + "/quality,Q_" + quality + "&file_type=" + file_type;
    }

    public static String getMomentThumbnailUrl(String objectKey) {
        return getThumbnailUrl(objectKey, 420, 80, "moment");
    }

    public static String buildDownloadUrl(String fileKey, boolean isMoment, String file_type) {
        String downloadUrl;
        // Message and album keys get a path with no query; with isMoment set, "@!" and the type
        // name are appended, for example "box/downloads/k@!album".
        if (isMessageOrAlbumType(file_type)) {
            String storage_url = CampusUrls.getStorageUrl();
            if("public_message".equals(file_type)){
                file_type = "message";
            }
            if (isMoment) {
                downloadUrl = storage_url + "box/downloads/" + fileKey + "@!" + file_type;
            } else {
                downloadUrl = storage_url + "box/downloads/" + fileKey;
            }
        } else {
            String storage_url = CampusUrls.getStorageUrl();
            if (isMoment) {
                // A moment URL for "public_message" is built with "message" in both the suffix and
                // the query, giving "box/downloads/k@!message?file_type=message".
                if("public_message".equals(file_type)){
                    file_type = "message";
                }
                downloadUrl = storage_url + "box/downloads/" + fileKey + "@!" + file_type + "?file_type=" + file_type;
            } else {
                downloadUrl = storage_url + "box/downloads/" + fileKey + "?file_type=" + file_type;
            }
        }
        return downloadUrl;
    }

    /**
     * Converts the optional JSON match and action arrays to String arrays element by element with
     * optString, so a non-string element becomes its string form; a null array stays null and is
     * passed on as null.
     */
    private void uploadFileWithArrays(String bucket, String key, String fileUrl, String file_type, JSONArray match, JSONArray action,
                                      ResponseCallback listener, ProgressListener failListener) {
        String[] matchs = null;
        String[] actions = null;
        if (match != null) {
            matchs = new String[match.length()];
            for (int i = 0; i < matchs.length; i++) {
                matchs[i] = match.optString(i);
            }
        }
        if (action != null) {
            actions = new String[action.length()];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = action.optString(i);
            }
        }
        UploadManager.getInstance().upload(bucket, key, fileUrl, file_type, matchs, actions, null, listener, failListener);
    }

    public void uploadPngWithArrays(String bucket, String key, String file, JSONArray match, JSONArray action,
                                    ResponseCallback listener, ProgressListener failListener) {
        uploadFileWithArrays(bucket, key, file, "image/png", match, action, listener, failListener);
    }

    public void uploadGifWithArrays(String bucket, String key, String file, JSONArray match, JSONArray action,
                                    ResponseCallback listener, ProgressListener failListener) {
        uploadFileWithArrays(bucket, key, file, "image/gif", match, action, listener, failListener);
    }

    public void uploadVideoWithArrays(String bucket, String key, String file, JSONArray match, JSONArray action,
                               ResponseCallback listener, ProgressListener failListener) {
        uploadFileWithArrays(bucket, key, file, "video/mpeg", match, action, listener, failListener);

    }

    public void uploadPng(String bucket, String key, String file, ResponseCallback listener, ProgressListener failListener) {
        UploadManager.getInstance().upload(bucket, key, file, "image/png", null, null, null, listener, failListener);
    }

    public void uploadGif(String bucket, String key, String file, ResponseCallback listener, ProgressListener failListener) {
        UploadManager.getInstance().upload(bucket, key, file, "image/gif", null, null, null, listener, failListener);
    }

    public void uploadMsgPic(String bucket, String key, String file, String[] match, String[] action) {
        LogUtils.log(TAG, "uploadMsgPic:" + bucket);
        UploadManager.getInstance().asyncUpload(bucket, key, file, "image/png", match, action);
    }

    public void uploadVideo(String bucket, String key, String file, String[] match, String[] action) {
        UploadManager.getInstance().asyncUpload(bucket, key, file, "video/mpeg", match, action);
    }

    /**
     * Sends a request to the given URL; when that task succeeds, UrlTaskCallback receives the
     * resolved URL as a String and starts the actual download with isMoment, fileName and
     * file_type, reporting to listener and failListener.
     */
    public void fetchRestUrl(boolean isMoment, String fileName, String file_type, String url, ProgressListener failListener, ResponseCallback listener) {
        CampusInfoRequest request = new CampusInfoRequest();
        LogUtils.log("rest", "url >>> " + url);
        request.sendTask(url, new UrlTaskCallback(this, isMoment, fileName, file_type, listener, failListener));
    }

    // 动态图片使用
    public void downloadMomentPic(int type, String key, String savePath, String file_type, ResponseCallback listener, ProgressListener failListener) {
        // The file counts as downloaded when the type-and-key directory plus savePath exists; the
        // listener is then called at once with null, so it must not be null.
        boolean isExists = FileUtils.exists(FileUtils.getDirPath(type, key) + savePath);
        if (isExists) {
            listener.onResp(null);
        } else {
            // The URL is built from savePath as a moment key; the directory goes in as fileName
            // and savePath as file_type, and the ResultForwarder reduces any outcome to a null
            // response or a null error.
            fetchRestUrl(true, FileUtils.getDirPath(type, key), savePath, getDownloadUrl(savePath, "moment"), failListener, new ResultForwarder(this, listener));
        }
    }

    public void downloadFile(int type, String key, String savePath, String file_type, ResponseCallback listener, ProgressListener failListener) {
        String filePath = FileUtils.getDirPath(type, key) + savePath;
        boolean isExists = FileUtils.exists(filePath);
        if (isExists) {
            listener.onResp(null);
        } else {
            // The directory and savePath are passed separately; on success the listener receives
            // savePath, and on a failed request the running task is retried or the listener gets
            // onError(null).
            FileIdDownloadManager.getInstance().startDownloadTask(FileUtils.getDirPath(type, key), savePath, file_type,
                    false, false, new DownloadCallback(this, listener, filePath, savePath), failListener);
        }
    }

    public void downloadDefaultFile(String location, String file_type, ResponseCallback listener, ProgressListener failListener) {
        boolean isExists = FileUtils.exists(FileUtils.getDownloadDir() + location);
        if (isExists) {
            listener.onResp(null);
        } else {
            // Files under the shared download directory use UploadRequestCallback, which retries a
            // running task on error but otherwise never calls the listener with an error.
            FileIdDownloadManager.getInstance().startDownloadTask(FileUtils.getDownloadDir(), location, file_type, true, false, new UploadRequestCallback(this, listener), failListener);
        }
    }

    /**
     * Returns true only for exactly "message" or "album"; any other value, including
     * "public_message" and null, gives false.
     */
    public static boolean isMessageOrAlbumType(String file_type) {
        return !"avatar".equals(file_type)
                && !"moment".equals(file_type)
                && !"tag".equals(file_type)
                && !"background".equals(file_type)
                && !"blackboard".equals(file_type)
                && !"public_message".equals(file_type)
                && !"chatbg".equals(file_type)
                && !"gif".equals(file_type)
                && ("message".equals(file_type) || "album".equals(file_type));// 聊天和我的记录可以走这里
    }
}
