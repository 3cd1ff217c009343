/*
 * Download request data: a remote name and an auto-start flag.
 */
package com.lorvelix.b.download;

import com.lorvelix.transfer.TransferTask;

/**
 * 下载包装类
 */
public class DownloadTask extends TransferTask {

    public String remoteName;
    public boolean autoStart;

}
