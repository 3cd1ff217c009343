/*
 * Identifies a local audio file by asking a server. getMusicFromTitle sends tags, the file's MD5
 * and its size through DataAcquirer. On any code other than 50000 it falls back to searchMusic,
 * where the native library writes a sample into the cache directory and returns begin and end
 * hashes. The sample is then uploaded as a multipart POST and the JSON reply is parsed into an
 * AudioFPResult. A 22900 reply carries PCM settings, which are stored in static PCMConfig fields
 * before the search repeats. cancel sets a flag that is checked between steps.
 */
package com.baidu.music.audiofp;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.Config;
import com.baidu.music.model.BaseObject;
import com.baidu.music.model.Music;
import com.baidu.music.net.HttpHelper;
import com.baidu.music.net.PreemptiveAuthorizer;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.util.EntityUtil;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AudioFP {
	private static final String TAG = "AudioFP";

    static{
		// Runs once when the class is initialised; the native getAudioFP cannot be called until
		// this library is loaded.
		System.loadLibrary("audiofp");
	}
	
	private static final String URL_PRE = "https://openapi.baidu.com/file/2.0/music/";
	private static final String URL = URL_PRE + "song/afp?";
	private static final String AUDIO_URL = "https://openapi.baidu.com/rest/2.0/music/song/audio?";
	private static final int VERSION = 1;
	private static final String FORMAT = "mp3";
	
	private static final String sampleFile = "sample.wma";
	
	private Context mContext;
	/**
	 * Volatile so a cancel from another thread is seen by the running search; nothing resets it,
	 * so a cancelled instance stays cancelled.
	 */
	private volatile boolean isCancel = false;
		
	public AudioFP (Context context)
	{
		mContext = context;
	}

	private native static AudioFPMD5 getAudioFP(String recordFile, String audioFile);
		
	public Music getMusicFromTitle(Context aContext, String localName, String title, String album, String artist) 
	throws AudioFPException {
						
		AudioFPResult result = new AudioFPResult();
		
		File f = new File(localName);
		if (!f.exists()) {
			throw new AudioFPException(1, "File does not exist: " + localName);
		} else if (!f.canRead()) {
			throw new AudioFPException(1, "Can't read file: " + localName);
		}
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("title", title);
		hashMap.put("artist", artist);
		hashMap.put("album", album);
		// getFileMD5 returns null when the file cannot be read, and that null is stored as the
		// value.
		hashMap.put("fmd5", getFileMD5(f));
		hashMap.put("cmd5", "");
		hashMap.put("version", "1002");
		hashMap.put("source", "12122");
		hashMap.put("req_type", "1");
		hashMap.put("match_flag", "7");
		hashMap.put("pcm_version", "0");
		hashMap.put("filesize", "" + f.length());
		hashMap.put("access_token", OAuthHelper.getToken(mContext, "public_client_credentials_token").getAccessToken());

		result = new DataAcquirer<AudioFPResult>().acquire(aContext,AUDIO_URL, hashMap, result, 0L);
				
		// 50000 is treated as a match; unlike searchMusic, this path returns result.music without
		// checking it for null.
		if (result.getErrorCode() == 50000) {
			return result.music;
		} else {
			return searchMusic(localName);
		}
	}
	
	public Music searchMusic(String localName) throws AudioFPException {

		Music m = null;

	    StringBuilder sb = new StringBuilder();
	    sb.append(mContext.getCacheDir().getAbsolutePath())
	      .append(File.separator)
	      .append(sampleFile);
	    
	    String audioSampleFile = sb.toString();
	    
	    LogUtil.d(TAG, audioSampleFile);
		
		File f = new File(localName);
		if (!f.exists()) {
			throw new AudioFPException(1, "File does not exist: " + localName);
		} else if (!f.canRead()) {
			throw new AudioFPException(1, "Can't read file: " + localName);
		}
		
		if (!isCancel) {
			// The native call writes the sample to audioSampleFile and returns the two hashes;
			// null is reported as error 255.
			AudioFPMD5 audioMd5 = getAudioFP(localName, audioSampleFile);
			if (audioMd5 == null)
				throw new AudioFPException(255, "internal error");
			LogUtil.d(TAG, "begin: " + audioMd5.beginmd5 + "; end: " + audioMd5.endmd5);
			if (!isCancel){
				// Appending "" turns the hash fields into strings whatever their declared type.
				AudioFPResult result = recognize(audioSampleFile, audioMd5.beginmd5 + "", audioMd5.endmd5 + "");
				LogUtil.d(TAG, "AudioFPResult : " + result);
				if (result != null) {
					if (result.getErrorCode() == 50000) {
						if (null != result.music) {
							result.music.setErrorCode(result.getErrorCode());
							m = result.music;
						}
					} else if (result.getErrorCode() == 22900) {
						// server sent new PCM parameters, retry with them
						if (null != result.pcm) {
							// Every field is parsed strictly, so one non-numeric value throws
							// NumberFormatException out of searchMusic before the retry.
							setPCMConfig(result.pcm);
							// The search repeats as long as the server keeps answering 22900 with
							// PCM data; a 22900 without pcm leaves m null.
							m = searchMusic(localName);
						}
					} else {
						// Any other code gives a Music that carries only the error code.
						m = onError(result.getErrorCode());
					}
				}
			}
		}
				
		// Null when cancelled, when 50000 comes without music, or when 22900 comes without pcm.
		return m;
	}
	
	private Music onError(int errCode) {
		Music m = new Music();
		m.setErrorCode(errCode);
		return m;
	}
	
	private void setPCMConfig(PCMInfo pcm) {
		PCMConfig.version = Integer.parseInt(pcm.version);
		PCMConfig.mode = Integer.parseInt(pcm.mode);
		PCMConfig.channel_num = Integer.parseInt(pcm.channel_num);
		PCMConfig.bgn_time = Double.parseDouble(pcm.bgn_time);
		PCMConfig.end_time = Double.parseDouble(pcm.end_time);
		PCMConfig.bit_rate = Long.parseLong(pcm.bit_rate);
		PCMConfig.pcm_rate = Long.parseLong(pcm.pcm_rate);
		PCMConfig.pcm_offset1 = Long.parseLong(pcm.pcm_offset1);
		PCMConfig.pcm_offset2 = Long.parseLong(pcm.pcm_offset2);
		PCMConfig.md5_bgn_time = Long.parseLong(pcm.md5_bgn);
		PCMConfig.md5_end_time = Long.parseLong(pcm.md5_end);
	}
	
	private AudioFPResult recognize(String localfile, String frontMD5, String backMD5) throws AudioFPException {
		File f = new File(localfile);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ver", VERSION + "");
		hashMap.put("frontmd5", frontMD5);
		hashMap.put("backmd5", backMD5);
		hashMap.put("fileformat", FORMAT);
		hashMap.put("filesize", "" + f.length());
		hashMap.put("access_token", OAuthHelper.getToken(mContext, "public_client_credentials_token").getAccessToken());

		HttpRequestBase request = createHttpPostMultiPart(mContext, URL, hashMap, localfile);
		AudioFPResult result = new AudioFPResult();
		// On failure execute records a negative error code on result and returns "" (or null after
		// a failed body read), and parse receives that text.
		String json = execute(mContext, request, result);
		result.parse(json);
		return result;
	}
	
	private String execute(final Context context, final HttpRequestBase httpRequest, BaseObject entity) {
		// With no network, -900 is set and no request is made.
		if (!NetworkUtil.isNetworkConnected(context)) {
			entity.setErrorCode(-900);
			return "";
		}
		try {
			HttpResponse httpResponse = execute(context, httpRequest, true);
			try {
				// When cancelled the body is not read. The finally block aborts the request either
				// way, releasing the connection.
				return isCancel ? "" : getContent(entity, httpResponse);
			} finally {
				httpRequest.abort();
			}
		} catch (IOException e) {
			String exceptionInfo = e.getMessage();
			LogUtil.e(TAG, "executeAndParse IOException : " + exceptionInfo);
			// An IOException message ending in "timed out" maps to -901; every other IOException
			// maps to -907.
			if (!TextUtil.isEmpty(exceptionInfo) && exceptionInfo.endsWith("timed out")) {
				entity.setErrorCode(-901);
			}else{
				entity.setErrorCode(-907);
			}
			return "";
		}
	}
	
	private HttpResponse execute(Context context, HttpRequestBase httpRequest, boolean autoAuth) throws IOException {
		try {
			httpRequest.addHeader("Accept-Encoding", "gzip");

			// A new client is built for each request, with 30 seconds becoming 30000 ms for both
			// the connect and read timeouts.
			final DefaultHttpClient httpClient = createHttpClient(30, true);
			if (autoAuth) {
				// Index 0 places the authorizer first in the interceptor chain.
				httpClient.addRequestInterceptor(new PreemptiveAuthorizer(), 0);
			}
			NetworkUtil.fillProxy(context, httpClient.getParams());
			return httpClient.execute(httpRequest);
		} catch (IOException e) {
			LogUtil.e(TAG, "execute IOException : " + e.getMessage());
			// The request is aborted before the rethrow so its connection is released; the outer
			// execute then maps the error to a code.
			httpRequest.abort();
			throw e;

		}
	}
	
	private String getContent(BaseObject entity, HttpResponse httpResponse) {
		if (isCancel) return "";
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		LogUtil.d(TAG, "statusCode: " + statusCode);
		// 200 returns the body, 400 gives -904, 401 gives -905, and 408 gives -901. Any other
		// status gives -907 and drains the body.
		switch (statusCode) {
			case HttpStatus.SC_OK:
				try {
					return EntityUtil.toString(httpResponse.getEntity());
				} catch (IOException e) {
					if (entity != null) {
						entity.setErrorCode(-907);
					}
					// A failed body read returns null rather than "", after setting -907.
					return null;
				}
			case HttpStatus.SC_BAD_REQUEST:
				entity.setErrorCode(-904);
				break;
			case HttpStatus.SC_UNAUTHORIZED:
				entity.setErrorCode(-905);
				break;
			case HttpStatus.SC_REQUEST_TIMEOUT:
				entity.setErrorCode(-901);
				break;
			default:
				entity.setErrorCode(-907);
				try {
					httpResponse.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
		}
		return "";
	}
	
	private DefaultHttpClient createHttpClient(int socketTimeout, boolean isRedirect) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
		HttpConnectionParams.setConnectionTimeout(httpParameters, socketTimeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8 * 1024);
		HttpClientParams.setRedirecting(httpParameters, isRedirect);
		httpClient.setParams(httpParameters);
		// No connection reuse, together with stale checking turned off, means each call opens a
		// fresh connection.
		httpClient.setReuseStrategy(new NoConnectionReuseStrategy());
		return httpClient;
	}

	private HttpPost createHttpPostMultiPart(Context aContext, String url, HashMap<String, String> aParams, String audioFile) {

		// All parameters travel in the query string; the body holds only the file, as part
		// "upload" with type audio/x-mpeg.
		String strurl = Config.apiUrl(url) + HttpHelper.buildParamsString(aParams);
		LogUtil.d(TAG, "---" + strurl);

		HttpPost p = new HttpPost(strurl);
		MultipartEntity entity = new MultipartEntity();

		File f = new File(audioFile);
		FileBody filebody = new FileBody(f, "audio/x-mpeg");

		entity.addPart("upload", filebody);

		p.setEntity(entity);

		return p;
	}

	public void cancel(){
		isCancel = true;
	}
	
	private String getFileMD5(File file) {
		String value = null;
		if (!file.exists()) {
			return value;
		}
		byte[] buffer = new byte[1024];
		int len;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			// The file is read in 1024-byte chunks, each fed to the digest with its actual length.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			BigInteger bi = new BigInteger(1, digest.digest());
			// A signum of 1 keeps the value positive, and %032x pads with leading zeros so the hex
			// text is always 32 characters.
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing MD5 algorithm or a read error, yields null.
			return value;
		}
		return value;
	}
}
