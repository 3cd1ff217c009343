/*
 * Upload record holding a file's source path, content type, two id arrays and checksum, along with
 * the fileId, fileType and status inherited from TransferTask. joinArray and splitCsv turn the id
 * arrays into comma-separated text and back. computeMd5 produces the Base64 checksum that
 * UploadManager stores, and fillFromSession rebuilds a model from a stored UploadSession row.
 */
package com.lorvelix.b.upload;

import android.text.TextUtils;

import com.lorvelix.db.bean.UploadSession;
import com.lorvelix.transfer.TaskStatus;
import com.lorvelix.transfer.TransferTask;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.LogUtils;

import java.util.Arrays;

/**
 * 保存上传元素
 */
public class UploadModel extends TransferTask {

    private static final String TAG = UploadModel.class.getSimpleName();
    public String contentType;
    public String sourcePath;
    public String[] jids;
    public String[] gids;
    public String checksum;
    /**
     * Id of the stored session row; stays 0 until fillFromSession sets it.
     */
    public long rowId;

    /**
     * Commas go only between elements: {"a","b"} gives "a,b". Both null and an empty array give
     * "".
     */
    public String joinArray(String[] sArray) {
        String str = "";
        if (sArray != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < sArray.length; i++) {
                if (i != (sArray.length - 1)) {
                    builder.append(sArray[i]).append(",");
                } else {
                    builder.append(sArray[i]);
                }
            }
            str = builder.toString();
        }
        return str;

    }

    /**
     * Null or empty text gives null, not an empty array, so joinArray(null) read back through here
     * is null again. split drops trailing empty parts: "a,," gives ["a"].
     */
    public String[] splitCsv(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return s.split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Returns null when HashUtils yields no digest; uploadWithCheck treats that as an unreadable
     * file.
     */
    public String computeMd5(String sourceFilePath) {
        String encode = null;
        byte[] md5Hash = HashUtils.fileMd5(sourceFilePath);
        if (md5Hash != null) {
            LogUtils.log(TAG, "md5Hash:" + Arrays.toString(md5Hash));
            encode = Base64Utils.encode(md5Hash);
        } else {
            LogUtils.warn(TAG, "md5Hash:null");
        }
        if (encode != null) {
            LogUtils.log(TAG, "encode:" + encode);
        } else {
            LogUtils.warn(TAG, "encode:null");
        }

        return encode;

    }

    @Override
    public String toString() {
        // Used in log lines; the arrays are printed element by element.
        return "UploadModel [checkSum=" + checksum + ", contentType=" + contentType + ", sourcePath=" + sourcePath + ", jids=" + Arrays
                .toString(jids) + ", gids=" + Arrays.toString(gids) + ", fileName=" + fileId + ", fileType=" + fileType + ", status=" +
                this.status + "]";
    }

    public void fillFromSession(UploadSession session) {
        this.rowId = session.rowid;
        this.fileId = session.filename;
        this.fileType = session.file_type;
        this.checksum = session.checksum;
        this.sourcePath = session.source_path;
        this.contentType = session.content_type;
        this.jids = splitCsv(session.jids);
        this.gids = splitCsv(session.gids);
        // Stored codes map as MAX_VALUE to PENDING, -1 to FAILED and 0 to SUCCESS; any other code
        // leaves status as it was.
        switch (session.status) {
            case Integer.MAX_VALUE:
                this.status = TaskStatus.PENDING;
                break;
            case -1:
                this.status = TaskStatus.FAILED;
                break;
            case 0:
                this.status = TaskStatus.SUCCESS;
                break;
        }
    }

}
