/*
 * Downloads one URL into a resumable temp file named by the MD5 of the URL, and hands the outcome
 * to every registered DownloadTask. The temp file starts with a 10-byte header holding the total
 * size as decimal text, followed by the body bytes. start() reads that header and, when body bytes
 * already exist, builds the Range headers that getRequest() returns. onResponse runs on the HTTP
 * callback thread: it appends to the file and posts progress, stop, error or completion messages,
 * which handleMessage delivers on the handler's thread. On completion each task gets its own copy
 * of the body.
 */
package com.lorvelix.utils.download;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.protocol.codec.Md5Util;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class DownloadHandler extends Handler implements Callback 
{
	/**
	 * Holds the size header followed by the body downloaded so far; its length minus the header
	 * length is the resume offset.
	 */
	private File tempFile;
	private final int bufferSize = 4096;
	private long rangeStart;
	private long totalSize;
	private long downloaded;
	/**
	 * Total size as ASCII digits padded with zero bytes; its length is subtracted wherever a file
	 * length is turned into a body length.
	 */
	private byte[] sizeBuffer = new byte[10];
	private Headers request = null;
	private RandomAccessFile tempAccess;
	/**
	 * It is volatile because setCancelled and start() write it while onResponse reads it on the
	 * network thread, once per chunk.
	 */
	private volatile boolean cancelled = false;
	private boolean completed = false;
	/**
	 * True when the temp file has no header yet, so onResponse writes one and accepts any success
	 * status; false means a ranged request that must be answered with 206.
	 */
	private boolean needHeader;
	private String url;
	private ArrayList<DownloadTask> tasks;
	private ArrayList<DownloadTask> pausedTasks;
	
	public DownloadHandler(String url) 
	{
		this.url = url;
		
		String fName = hashFileName(url);
		
		this.tempFile = new File(FileUtils.getDirectory(17), new StringBuilder(fName).append(".download").toString());
		
		this.tasks = new ArrayList<DownloadTask>();
		this.pausedTasks = new ArrayList<DownloadTask>();
	}

	public void start() 
	{
		readHeader();
		
		this.cancelled  = false;
		
		// Example: a 510-byte temp file with header 1234 gives rangeStart 500 and
		// "bytes=500-1234"; equal values mean the body is already whole, so completion is posted
		// at once.
		if ((this.rangeStart > 0L) || (this.totalSize > 0L)) 
		{
			if (this.rangeStart == this.totalSize) 
			{
				// With cancelled set, a later onResponse closes the body without appending.
				this.cancelled = true;
				postComplete();
				return;
			}
			this.needHeader = false;
			this.request = new Headers.Builder().add("Range", new StringBuilder().append("bytes=").append(this.rangeStart).append("-").append(this.totalSize).toString()).build();
		} 
		else 
		{
			this.needHeader = true;
		}
	}

	public String getUrl() {
		return this.url;
	}

	public Headers getRequest() {
		return this.request;
	}

	/**
	 * Only an active task can be paused; its listener gets onPause right away, and progress, error
	 * and completion skip it while it stays paused.
	 */
	public void pause(DownloadTask task) {
		if ((this.tasks != null) && (this.tasks.contains(task))) {
			this.tasks.remove(task);
			this.pausedTasks.add(task);
			task.setPaused(true);
			if ((task.getListener() != null) && (task.getListener().get() != null)) {
				task.getListener().get().onPause(this.url);
			}
		}
	}

	/**
	 * A task in neither list is added as active, so resume also registers a new task.
	 */
	public void resume(DownloadTask task) {
		if ((this.pausedTasks != null) && (this.pausedTasks.contains(task))) {
			this.pausedTasks.remove(task);
			this.tasks.add(task);
		} else if (!this.tasks.contains(task)) {
			this.tasks.add(task);
		}
		task.setPaused(false);
	}

	public ArrayList<DownloadTask> getTasks() {
		return this.tasks;
	}

	/**
	 * A task added late still gets the outcome: a finished download posts completion again to all
	 * current tasks, and a cancelled one pauses the new task at once.
	 */
	public void addTask(DownloadTask task) {
		if ((this.tasks != null) && (!this.tasks.contains(task))) {
			this.tasks.add(task);
		}
		if (this.completed)
			postComplete();
		else if (this.cancelled)
			pause(task);
	}

	@Override
	public void handleMessage(Message msg) 
	{
		// An ended download (error or complete) frees its place among the five active ones.
		if (msg.what == 0 || msg.what == 2) UrlDownloadManager.getInstance().removeHandler(this);
		switch (msg.what) 
		{
		//进度
		case 3:
			// obj[0] is the body bytes on disk including any resumed part; obj[1] is the total
			// from the header.
			Object[] obj = (Object[])msg.obj;
			if (tasks != null) {
				for (DownloadTask task : tasks) {
					if ((task.isPaused()) || (task.getListener() == null) || (task.getListener().get() == null)) {
						continue;
					}
					task.getListener().get().onProgress(this.url, 
							((Long)obj[0]).longValue(), ((Long)obj[1]).longValue());
				}
			}
			
			break;
		//错误
		case 0:
			Object[] errorArgs = (Object[])msg.obj;
			if (tasks != null) {
				for (DownloadTask task : tasks) {
					if ((task.isPaused()) || (task.getListener() == null) || (task.getListener().get() == null)) {
						continue;
					}
					task.getListener().get().onError(this.url, (String)errorArgs[0]);
				}
			}
			
			break;
		//暂停
		case 4:
			if (tasks != null) {
				for (DownloadTask task : tasks) {
					if ((task.getListener() == null) || (task.getListener().get() == null)) {
						continue;
					}
					task.setPaused(true);
					task.getListener().get().onPause(this.url);
				}
			}
			
			break;
		//下载完成
		case 2:
			if (tasks != null) 
			{
				int count = this.tasks.size();
				
				// The count is taken first because each pass removes the head, so the list ends
				// empty and skipped tasks are dropped as well.
				for (int i = 0; i < count; i++) 
				{
					DownloadTask task = this.tasks.remove(0);
					
					if ((task.isPaused()) || (task.getListener() == null) || (task.getListener().get() == null)) 
					{
						continue;
					}
					
					// copyTo passes the header length to FileUtils.copyStream, and the check below
					// expects the copy to be exactly that many bytes shorter than the temp file.
					copyTo(task.getFile());
					
					// A copy that does not hold the whole body reports an error instead of completion.
					if ((!task.getFile().exists()) || (task.getFile().length() != this.tempFile.length() - this.sizeBuffer.length)) 
					{
						if (task.getListener().get() != null) 
						{
							task.getListener().get().onError(this.url, "Fail download. copy failed.");
						}
						continue;
					}
					
					if ((task.getListener() != null) && (task.getListener().get() != null)) 
					{
						task.getListener().get().onComplete(this.url);
						task.getListener().get().onSuccess(this.url, task.getFile().getPath());
					}
				}
			}
			break;
		}
	}

	/**
	 * The same URL always gives the same name, which lets a later handler find and resume an
	 * earlier partial file.
	 */
	public static String hashFileName(String url) {
		return new StringBuilder(Md5Util.md5(url)).toString();
	}

	private void copyTo(File dest) {
		
		FileInputStream input = null;
		FileOutputStream output = null;
		
		try {
			input = new FileInputStream(this.tempFile);
			output = new FileOutputStream(dest);
			
			FileUtils.copyStream(this.sizeBuffer.length, input, output);
			
			System.out.println(this.tempFile.length() + " " + dest.length());
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
		readHeader();
	}

	/**
	 * Sets rangeStart and totalSize from the temp file; a missing file leaves both unchanged.
	 */
	private void readHeader() {
		
		FileInputStream fis = null;
		
		if (this.tempFile.exists()) {
			
			try {
				this.rangeStart = (this.tempFile.length() - this.sizeBuffer.length);
				// A file shorter than the header holds no usable size, so it is deleted and the
				// download restarts from zero.
				if (this.rangeStart < 0L) {
					this.tempFile.delete();
					this.rangeStart = 0L;
					this.totalSize = 0L;
					return;
				}
				
				fis = new FileInputStream(this.tempFile);
				
				if (fis.read(this.sizeBuffer) != -1) {
					// trim() strips the padding zero bytes because they sort below space: "1234"
					// followed by six zero bytes parses as 1234.
					this.totalSize = Long.parseLong(new String(this.sizeBuffer).trim());
				}
			}
			
			catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		postError(e.getMessage());
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException 
	{
		if ((Thread.currentThread().isInterrupted()) || (this.cancelled)) 
		{
			if (response.body() != null) {
				response.body().close();
			}
			return;
		}
		
		ResponseBody body = response.body();
		long currentRemaining = 0L;
		Exception ex = null;
		InputStream in = null;
		
		try {
			
			if (body == null) {
				throw new IOException("Fail download. body is null.");
			}
			
			// A length of -1 means unknown; available() then gives only what can be read without
			// blocking, which may be less than the whole body.
			currentRemaining = body.contentLength();
			
			if (currentRemaining == -1L) {
				currentRemaining = body.byteStream().available();
			}
			
			in = body.byteStream();
			
			if (in == null) {
				throw new IOException("Fail download. inputstream is null.");
			}
			
			// An existing file keeps its header; only a new file takes the response length as the
			// total.
			if (this.tempFile.exists()) {
				this.rangeStart = (this.tempFile.length() - this.sizeBuffer.length);
			} else {
				this.totalSize = currentRemaining;
				
				byte[] tailer = String.valueOf(currentRemaining).getBytes();
				
				System.arraycopy(tailer, 0, this.sizeBuffer, 0, tailer.length);
			}
			// A ranged request answered with 200 would resend the whole body, so any status other
			// than 206 fails it.
			if ((!response.isSuccessful()) || ((!this.needHeader) && (response.code() != 206))) {
				throw new IOException("Fail download. unexpected status " + response.code() + ".");
			}
			this.tempAccess = new RandomAccessFile(this.tempFile, "rw");
			// Writing at the end keeps the earlier bytes, so a resumed body continues right after
			// them.
			this.tempAccess.seek(this.tempAccess.length());
			
			if (this.needHeader) {
				this.tempAccess.write(this.sizeBuffer, 0, this.sizeBuffer.length);
			}
			
			byte[] buffer = new byte[bufferSize];
			
			int read, bytesTransferred = 0;
			
			while (((read = in.read(buffer)) != -1) && (!Thread.currentThread().isInterrupted()) && (!this.cancelled)) 
			{
				bytesTransferred += read;
				// downloaded counts from the resume offset: 500 resumed bytes plus 300 read gives
				// 800.
				this.downloaded = (bytesTransferred + this.rangeStart);
				this.tempAccess.write(buffer, 0, read);
				postProgress(this.downloaded, this.totalSize);
			}
			
			if ((!Thread.currentThread().isInterrupted()) && (!this.cancelled)) 
			{
				// A body that does not end at the total fails the download, unless the total is
				// -1 or the response length is unknown.
				if ((this.downloaded != this.totalSize) && (this.totalSize != -1L) && (body.contentLength() != -1L)) 
				{
					throw new IOException("Fail download. totalSize not eq downloadSize.");
				}
			} else {
				// An interrupted or cancelled loop leaves the partial file for a later resume and
				// reports a pause.
				postStop();
			}
			
		} catch (Exception e) {
			ex = e;
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (this.tempAccess != null) {
					this.tempAccess.close();
				}
			} catch (IOException e) {
				ex = e;
				e.printStackTrace();
			}
		}
		
		// After an interrupt or cancel nothing more is posted; otherwise a caught exception or a
		// status of 300 or above becomes an error message.
		if ((!Thread.currentThread().isInterrupted()) && (!this.cancelled)) 
		{
			if ((response.code() < 300) && (ex == null)) 
			{
				postComplete();
			} else {
				String error = "";
				if (ex != null) {
					error = ex.getMessage();
				}
				postError(error);
			}
		}
	}

	/**
	 * Message codes are 0 error, 2 complete, 3 progress and 4 stop, matching the cases in
	 * handleMessage.
	 */
	private void postError(String error) {
		sendMessage(Message.obtain(this, 0, new Object[] { error }));
	}

	/**
	 * completed stays true so that addTask can post completion again for tasks added later.
	 */
	private void postComplete() {
		this.completed = true;
		sendEmptyMessage(2);
	}

	private void postStop() {
		sendEmptyMessage(4);
	}

	private void postProgress(long progressAlreadyDownload2Local,
			long progressTotalSize) {
		sendMessage(Message.obtain(this, 3, new Object[] {
				Long.valueOf(progressAlreadyDownload2Local), Long.valueOf(progressTotalSize) }));
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
