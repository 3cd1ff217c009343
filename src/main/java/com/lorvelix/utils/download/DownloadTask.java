package com.lorvelix.utils.download;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadTask 
{
	public String url;
	public File file;
    /**
     * When set before addTask, it replaces the temp path of a newly created handler.
     */
    public File tempFile;
	public boolean paused;
	/**
	 * Every dispatch checks get() for null first. The task also holds the listener itself: the
	 * callers keep no reference of their own, so a collected listener would miss the result.
	 */
	public WeakReference<DownloadListener> listener;
	private DownloadListener heldListener;

	public File getTempFile() {
		return tempFile;
	}

	public String getUrl() {
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public File getFile() {
		return this.file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public WeakReference<DownloadListener> getListener() {
		return this.listener;
	}
	public void setListener(DownloadListener listener) {
		this.heldListener = listener;
		this.listener = new WeakReference<DownloadListener>(listener);
	}
	public boolean isPaused() {
		return this.paused;
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
