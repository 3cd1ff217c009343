/*
 * Downloads one entry's file over HTTP on a background thread and reports progress and results to
 * an optional Handler. run() drives the whole process: it takes a partial wake lock, resumes from
 * an existing ".temp" file with a Range request or otherwise reserves a new temp file through
 * generateSaveFile and records the length through updateDatabase, then streams the body to disk
 * and finally renames the temp file through downloadSuccess. The DownloadEntry is shared state
 * that run() mutates and sends as the message object. cancelTask() may be called from another
 * thread to stop the read loop.
 */
package com.baidu.music.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.music.download.db.DBConfig;
import com.baidu.music.download.db.DBHelper;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.net.HttpHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread implements Runnable {

	private static final String TAG = "DownloadThread";
	/**
	 * Each instance has its own client, and run() shuts its connection manager down in finally, so
	 * a second run() on the same instance would use a shut-down client.
	 */
	private final DefaultHttpClient mHttpClient = HttpHelper.createHttpClient();
	private DBHelper mDownloadDatabaseHelper;
	private DownloadEntry mDownloadEntry;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Volatile so that a write from cancelTask() on another thread is seen by the read loop in
	 * run().
	 */
	volatile boolean mIsCancel;

	/**
	 * download file,like the audio
	 * 
	 * @param context
	 * @param entry
	 *            contains the download info,namespace metadata
	 * @param handler
	 *            receives the download notification messages, could be null
	 */
	protected DownloadThread(Context context, DownloadEntry entry, Handler handler) {
		this.mContext = context;
		// The database name and version are passed to DBHelper.getInstance as given.
		mDownloadDatabaseHelper = DBHelper.getInstance(mContext, "TingMp3DB.db", 2);
		this.mDownloadEntry = entry;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		// Stays true for the whole run and is reset in finally, even on early returns.
		mDownloadEntry.isRunning = true;
		FileOutputStream bufferStream = null;
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		PowerManager.WakeLock downloadwakeLock = null;
		InputStream in = null;
		String postFix = null;
		String filePath = "";
		// Row for this entry, keyed by mId; updateDatabase writes to it.
		Uri uri = ContentUris.withAppendedId(DBConfig.DownloadItemColumns.getContentUri(), mDownloadEntry.mId);
		LogUtil.d(TAG, "+++DownloadThread,run,id:" + mDownloadEntry.mMusicId);
		String contentLength = null;
		try {
			byte data[] = new byte[4096]; // buffer
			boolean continuingDownload = false;
			int lengthSoFar = 0;
			HttpGet request = null; // for server connection
			HttpResponse response = null; // response from server

			// acquire the wake lock so the device does not sleep during the download
			downloadwakeLock = requireWakeLock();
			String fileName = mDownloadEntry.mFileName;
			String savePath = mDownloadEntry.mSavePath;
			String saveName = mDownloadEntry.mSaveName;
			postFix = mDownloadEntry.mPostFix;
			if (TextUtil.isEmpty(savePath)) {
				savePath = DownloadHelper.DEFAULT_DL_SUBDIR;
				LogUtil.d(TAG, "savepath is null,use the default save path :" + savePath);
			}
			if (TextUtil.isEmpty(saveName)) {
				saveName = fileName;
			}
			int i = 0;
			String urlDownload = null;
			// if the temp file already exists, resume the broken download
			StringBuilder sb = new StringBuilder();
			// The temp name comes from saveName, but downloadSuccess builds the final name from
			// mFileName. For example, savePath "/sdcard/music" and saveName "song" give
			// "/sdcard/music/song.temp".
			sb.append(savePath).append(File.separator).append(saveName).append(".temp");
			filePath = sb.toString();

			LogUtil.d(TAG, "check temp file :" + filePath);
			File file = new File(filePath);
			if (file.exists()) {
				int fileLength = (int) file.length();
				LogUtil.d(TAG, "tempFile exist and the fileLength:" + fileLength);
				// append to the temp file and request the rest from its length on
				bufferStream = new FileOutputStream(filePath, true);
				continuingDownload = true;
				lengthSoFar = fileLength;

				// -1 marks an unknown total. contentLength then stays null and is only used in
				// logs.
				if (mDownloadEntry.mTotalBytes != -1) {
					contentLength = Long.toString(mDownloadEntry.mTotalBytes);
				}
			} else {
				LogUtil.d(TAG, "tempFile is  not exist,");
				File fileInfo = file.getParentFile();
				if (!fileInfo.exists()) {
					fileInfo.mkdirs();
				}
				continuingDownload = false;
			}
			urlDownload = mDownloadEntry.mUrl;
			LogUtil.d(TAG, "mDownloadEntry.mUrl = " + mDownloadEntry.mUrl);
			request = new HttpGet(urlDownload);
			// set the range
			if (continuingDownload) {
				// For example, a 1000-byte temp file sends "bytes=1000-".
				request.addHeader("RANGE", "bytes=" + lengthSoFar + "-");
			}
			// send the request
			response = mHttpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "http response,statusCode:" + statusCode);
			// A resume only accepts 206 and a fresh download only accepts 200. A server that
			// ignores Range and answers 200 to a resume falls into the else branch and the request
			// is aborted.
			if ((continuingDownload && statusCode == HttpStatus.SC_PARTIAL_CONTENT)
					|| (!continuingDownload && statusCode == HttpStatus.SC_OK)) {
				LogUtil.d(TAG, "+++received response for " + urlDownload + ",continuingDownload:" + continuingDownload);
				if (!continuingDownload) {
					Header headerContentLength = response.getFirstHeader("Content-Length");
					if (headerContentLength != null) {
						contentLength = headerContentLength.getValue();
					}
					// Without a Content-Length header the run ends with no message sent; finally
					// still clears the flags and releases the wake lock.
					if (null == contentLength) {
						LogUtil.d(TAG, "content length is zero");
						return;
					}
					int contentLengthInt = 0;
					if (contentLength != null) {
						// A non-numeric header throws NumberFormatException, which the
						// RuntimeException handler reports as status 491.
						contentLengthInt = Integer.parseInt(contentLength);
					}
					// An empty mFileName signals failure, and mStatus then carries the reason.
					DownloadFileInfo fileInfo = generateSaveFile(savePath, saveName, ".temp", contentLengthInt);
					if (TextUtil.isEmpty(fileInfo.mFileName)) {
						int status = fileInfo.mStatus;
						request.abort();
						LogUtil.d(TAG, "error: generateSaveFile,error,status:" + status);
						sendDownloadMessage(107, status);
						return;
					}
					// This may differ from the first path: generateSaveFile adds a "-<millis>"
					// suffix when the name already exists.
					filePath = fileInfo.mFileName;
					bufferStream = fileInfo.mStream;
					LogUtil.d(TAG, "writing " + urlDownload + " to " + filePath);
					// This stores the file name and total length in the entry's row and copies the
					// total into mTotalBytes. A resumed download skips this step.
					updateDatabase(fileName, postFix, uri, contentLength);
				}
			} else {
				DownloadHelper.isStatusError(statusCode);
				request.abort();
				return;
			}

			in = response.getEntity().getContent();
			long timeLastNotification = 0;
			// The baseline starts at the resumed length, so the first progress message counts only
			// bytes received in this run.
			int mLastUpdateBytes = lengthSoFar;

			// The loop ends either at end of stream (i == -1) or on cancel. A cancel leaves i at
			// the last positive count, so downloadSuccess is skipped and the temp file stays for a
			// later resume.
			while (!mIsCancel && ((i = in.read(data)) != -1)) {
				try {
					if (null == bufferStream) {
						bufferStream = new FileOutputStream(filePath, true);
					}
					bufferStream.write(data, 0, i);
					lengthSoFar += i;
				} catch (IOException ex) {
					int status;
					LogUtil.d(TAG, "write file error,ex:" + ex.toString());
					// The status is chosen from the exception text: "No space left on device"
					// gives 498, any other write failure gives 492.
					if (ex.getMessage() != null && ex.getMessage().contains("No space left on device")) {
						status = 498;
					} else {
						status = 492;
					}
					sendDownloadMessage(107, status);
					request.abort();
					return;
				}
				long currentTime = System.currentTimeMillis();
				// update notification at most once a second and after more than 4 kb
				if (lengthSoFar - mLastUpdateBytes > 4096
						&& currentTime - timeLastNotification > 1000) {
					timeLastNotification = currentTime;
					LogUtil.d(TAG, "download process notify,downloaded " + lengthSoFar + ", contentLength:" + contentLength);
					mDownloadEntry.mCurrentBytes = lengthSoFar;
					sendDownloadMessage(103, mDownloadEntry.getDownloadStatus());
					mLastUpdateBytes = lengthSoFar;
				}
			}
			// the end of the stream was reached without a cancel
			if (i == -1) {
				downloadSuccess(savePath, postFix, filePath, lengthSoFar);
			}
			LogUtil.d(TAG, "download thread has complete for path = " + mDownloadEntry.mData);
			LogUtil.d(TAG, "download thread has complete  id = (" + mDownloadEntry.mMusicId + "), currentbytes: "
					+ mDownloadEntry.mCurrentBytes + ", mTotalBytes：" + mDownloadEntry.mTotalBytes);
			// After downloadSuccess both fields are equal, so a completed download always sends
			// 104.
			if (mDownloadEntry.mCurrentBytes >= mDownloadEntry.mTotalBytes) {
				sendDownloadMessage(104, HttpStatus.SC_OK);
			}
		} catch (FileNotFoundException ex) {
			LogUtil.d(TAG, "file error : FileNotFoundException for " + filePath + " : " + ex);
			ex.printStackTrace();
			mDownloadEntry.mDownloadStatus = 492;
			sendDownloadMessage(107, 492);
		} catch (IOException ex) {
			LogUtil.d(TAG, " IOException : " + mDownloadEntry.mMusicId + "  ex : " + ex);
			ex.printStackTrace();
			mDownloadEntry.mDownloadStatus = 495;
			sendDownloadMessage(107, 495);
		} catch (RuntimeException ex) {
			LogUtil.d(TAG, "+++Exception for id " + mDownloadEntry.mMusicId + ",ex:" + ex);
			ex.printStackTrace();
			mDownloadEntry.mDownloadStatus = 491;
			sendDownloadMessage(107, 491);
		} finally {
			mDownloadEntry.isRunning = false;
			mDownloadEntry.mHasActiveThread = false;
			if (downloadwakeLock != null) {
				downloadwakeLock.release();
				downloadwakeLock = null;
			}
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
			if (bufferStream != null) {
				try {
					bufferStream.close();
				} catch (IOException e) {
					LogUtil.d(TAG, "+++Exception when closing the file after download : " + e);
				}
			}
		}
	}

	/**
	 * Builds the final path from mFileName plus postFix, which defaults to "mp3". For example,
	 * "/sdcard/music" with "song" gives "/sdcard/music/song.mp3". If that file already exists, the
	 * temp file is deleted and the existing file is kept; otherwise the temp file is renamed.
	 * Either way the entry is marked finished with status 200 and the final path.
	 */
	private void downloadSuccess(String savePath, String postFix, String tempFile, int totalBytes) {
		if (TextUtils.isEmpty(postFix)) {
			postFix = "mp3";
		}
		String filename = mDownloadEntry.mFileName;
		String realPath = savePath + File.separator + filename + "." + postFix;
		File file = new File(tempFile);
		File realFile = new File(realPath);
		LogUtil.d(TAG, "+++success,rename temp:" + tempFile + ",to real:" + realPath);
		if (realFile.exists()) {
			file.delete();
		} else {
			file.renameTo(new File(realPath));
		}

		mDownloadEntry.mTotalBytes = totalBytes;
		mDownloadEntry.mCurrentBytes = totalBytes;
		mDownloadEntry.mData = realPath;
		mDownloadEntry.mDownloadStatus = 200;
	}

	/**
	 * Writes "_data", "postfix" and "total_bytes" (-1 when contentLength is null) to the entry's
	 * row and mirrors the total into mTotalBytes. A non-numeric length throws
	 * NumberFormatException.
	 */
	private int updateDatabase(String data, String postFix, Uri uri, String contentLength) {
		ContentValues values = new ContentValues();
		values.put("_data", data);
		values.put("postfix", postFix);
		int totalBytes = -1;
		if (contentLength != null) {
			totalBytes = Integer.parseInt(contentLength);
		}
		values.put("total_bytes", totalBytes);
		mDownloadDatabaseHelper.update(uri, values, null, null);
		mDownloadEntry.mTotalBytes = totalBytes;
		return totalBytes;
	}

	/**
	 * acquire a partial cpu wake lock.
	 */
	private PowerManager.WakeLock requireWakeLock() {
		// A partial wake lock keeps the CPU running while the screen may turn off. The caller must
		// release it; run() does so in finally.
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadHelper");
		wakelock.acquire();
		return wakelock;
	}

	/**
	 * cancel a download task
	 */
	public void cancelTask() {
		// Only sets the flag. The loop sees it before the next read, so a read already blocked
		// finishes first. No message is sent for a cancelled download.
		mIsCancel = true;
		LogUtil.d(TAG, "cancelTask :  ");
	}

	/**
	 * send download notification message
	 * 
	 * @param what
	 * @param status
	 */
	private void sendDownloadMessage(int what, int status) {
		// Does nothing when there is no handler. arg1 is the entry id, arg2 the status, and obj
		// the live entry that this thread keeps mutating.
		if (null != mHandler) {
			Message msg = this.mHandler.obtainMessage(what);
			msg.arg1 = mDownloadEntry.mId;
			msg.arg2 = status;
			msg.obj = mDownloadEntry;
			LogUtil.d(TAG, "sendDownloadMessage :  what = " + what + " status = " + status);
			this.mHandler.sendMessage(msg);
		}

	}

	/**
	 * Result of generateSaveFile. On success it holds the opened path, an open append stream that
	 * the caller must close, and status 0. On failure it holds an empty name, a null stream and
	 * the error status.
	 */
	class DownloadFileInfo {
		String mFileName;
		FileOutputStream mStream;
		int mStatus;

		public DownloadFileInfo(String fileName, FileOutputStream stream, int status) {
			mFileName = fileName;
			mStream = stream;
			mStatus = status;
		}
	}

	/**
	 * 
	 * @param savePath
	 * @param saveName
	 * @param postFix
	 *            .temp
	 * @param contentLength
	 */
	private DownloadFileInfo generateSaveFile(String savePath, String saveName, String postFix, long contentLength) {
		LogUtil.d(TAG, "+++generateSaveFile,savePath:" + savePath + ",saveName:" + saveName + ",postFix:" + postFix);
		String storage = Environment.getExternalStorageState();
		// The free-space check uses the external storage root, not savePath, and holds back 4
		// blocks. For example, 4096-byte blocks with 1004 available allow 1000 × 4096 = 4,096,000
		// bytes, so a 5,000,000-byte file returns 498.
		if (storage.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long blocks = stat.getAvailableBlocks() - 4;
			if (blocks * blockSize < contentLength) {
				LogUtil.d(TAG, "+++download aborted - not enough free space");
				return new DownloadFileInfo("", null, 498);
			}
		} else {
			LogUtil.d(TAG, "+++download aborted - no external storage");
			return new DownloadFileInfo("", null, 499);
		}
		File saveDirectory = new File(savePath);
		if (!saveDirectory.isDirectory()) {
			// mkdir creates only the last directory level; missing parents make this fail with
			// 492.
			if (saveDirectory.mkdir()) {
			} else {
				LogUtil.d(TAG, "file error :  can't create base directory " + saveDirectory.getPath());
				return new DownloadFileInfo("", null, 492);
			}
		}
		File outputFileName;
		String fullPath = saveDirectory.getPath() + File.separator + saveName + postFix;
		outputFileName = new File(fullPath);
		// An existing name gets a "-<current millis>" suffix. That suffixed file is not created
		// here; the FileOutputStream below creates it.
		if (outputFileName.exists()) {
			Long curTime = System.currentTimeMillis();
			fullPath = fullPath + "-" + curTime;
		} else {
			try {
				outputFileName.createNewFile();
			} catch (IOException ex) {
				LogUtil.d(TAG, "file error: newFile.createNewFile");
				return new DownloadFileInfo("", null, 492);
			}
		}

		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(fullPath, true);
		} catch (Exception ex) {
			LogUtil.d(TAG, "file error: FileOutputStream error");
			return new DownloadFileInfo("", null, 492);
		}
		return new DownloadFileInfo(fullPath, stream, 0);
	}
}
