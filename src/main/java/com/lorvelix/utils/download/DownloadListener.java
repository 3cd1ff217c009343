/*
 * Callbacks a DownloadHandler calls on its handler thread for one URL: byte progress, pauses,
 * error text, and completion with the saved file path.
 */
package com.lorvelix.utils.download;

public abstract interface DownloadListener 
{
	public abstract void onStart(String url);
	/*
	 * progressAlreadyDownload2Local 已下载的文件大小
	 * progressTotalSize 文件总大小
	 */
	public abstract void onProgress(String url, long progressAlreadyDownload2Local,
			long progressTotalSize);
	public void onSuccess(String url, String filePath);
	public void onComplete(String url);
	public void onPause(String url);
	public void onError(String url, String error);
}
