/*
 * Finds, downloads and parses lyric files. A lyric URL is resolved from the search results (first
 * LrcPic link, else a direct lyric search). The file is downloaded into a folder as "song-artist"
 * plus the URL's extension, reusing an existing file. A State object carries the outcome to the
 * async listener. Parsing runs on an AsyncTask that reports straight to the caller's
 * Lyric.ParserHandler.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.music.helper.ConfigurationHelper;
import com.baidu.music.manager.Job;
import com.baidu.music.manager.JobManager;
import com.baidu.music.model.LrcPic;
import com.baidu.music.model.Lyric;
import com.baidu.music.net.HttpHelper;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 此类负责歌词相关操作,包含搜索歌词文件/下载歌词/歌词解析
 */
public class LyricManager {
    
    /**
     * 成功获取歌词
     */
    public static final int MESSAGE_GET_LAYRIC_SUCCESS = 100;
    
    /**
     * 用来进行歌词名称拼装的分割符
     */
    private static final String LYRIC_SEP = "-";
    
    /**
     * Lazily created shared instance; volatile for the double-checked locking in getInstance.
     */
    private static volatile LyricManager instance = null;

    private LyricManager() {
    }
    
    /**
     * 获取LyricManager实例
     */
    protected static LyricManager getInstance(Context context) {
        // Only the first call's context is kept; later calls return the existing instance and
        // ignore their argument.
        if (LyricManager.instance != null) {
            return LyricManager.instance;
        } else {
            synchronized (LyricManager.class) {
                if (LyricManager.instance == null) {
                    LyricManager.instance = new LyricManager(context);
                }
            }
            return LyricManager.instance;
        }
    }
    
    private Context mContext;
    
    private LyricManager(Context context) {
        mContext = context;
    }
    
    /**
     * 此接口用来接受歌词下载结束后的下载返回结果
     * */
    public static interface LyricDownloadListener {
        /**
         * Status values delivered to onDownloaded; a state left at State's initial -1 means none
         * of these was set.
         */
        public int STATUS_SUCCESS = 1;
        public int STATUS_INVALID_URL = 2;
        public int STATUS_DOWNLOAD_FAIL = 3;
        public void onDownloaded(int status, String songName, String songArtist, String fileName);
    }
    
    /**
     * 同步处理下载歌词文件。
     * 
     * @param lyricStorePath 下载指定的存储路径,此路径为文件夹形式， 例如 mnt/sdcard/lyric/,目标文件名为songName+songArtist,
     *            文件扩展名取自歌词地址。 如果传递为null将会使用默认的歌词路径
     * 
     * @param songName
     * @param songArtist 歌词下载
     */
    public String getLyricFileSync(String songName, String songArtist, String lyricStorePath) {
        // Blocking call that returns the local file path. It returns null for an empty song name,
        // no URL or no network, and "" for other download failures; the State is created only to
        // satisfy the shared method.
        return downloadLyricSync(songName, songArtist, lyricStorePath, new State());
    }
    
    /**
     * 异步下载歌词文件。
     * 
     * @param listener 异步接口，下载结束后通过此接口返回结果
     */
    public Job getLyricFileAsync(final String songName, final String songArtist,
            final String lyricStorePath, final LyricDownloadListener listener) {
        // Runs the same download on a Job submitted to JobManager and returns the job to the
        // caller. The listener is called from the job with the final state and the file name,
        // which may be null or "".
        Job job = new Job() {

            @Override
            public void run() {
                State state = new State();
                String fileName = downloadLyricSync(songName, songArtist, lyricStorePath, state);
                if (listener != null) {
                    listener.onDownloaded(state.getState(), songName, songArtist, fileName);
                }
            }
        };
        JobManager.submit(job);
        return job;
    }
    
    /**
     * 搜索并下载歌词，主要用于异步Job的执行使用。
     * */
    final String downloadLyricSync(String songName, String songArtist, String lyricStorePath,
            State state) {
        // An empty song name returns before the state is touched, so the listener sees -1.
        if (TextUtil.isEmpty(songName)) {
            return null;
        }
        if (state != null) {
            // Success is assumed first and then overwritten by whichever failure step is reached.
            state.setState(LyricDownloadListener.STATUS_SUCCESS);
        }
        String url = getLyricUrlSync(songName, songArtist);
        if (TextUtil.isEmpty(url)) {
            if (state != null) {
                state.setState(LyricDownloadListener.STATUS_INVALID_URL);
            }
            return null;
        }
        String fileName = buildLyricName(songName, songArtist);
        // Only a result that TextUtil.isEmpty treats as empty is reported as STATUS_DOWNLOAD_FAIL;
        // a returned path keeps STATUS_SUCCESS.
        String result = downloadLyricile(lyricStorePath, fileName, url);
        if (TextUtil.isEmpty(result)) {
            if (state != null) {
                state.setState(LyricDownloadListener.STATUS_DOWNLOAD_FAIL);
            }
        }
        return result;
    }
    
    /**
     * 根据指定歌曲名获取歌词地址. 注意：此方法为同步方法，请勿在主线程调用
     * 
     * @param songName 歌名
     * @param songArtist 歌手
     * @return 歌词下载地址
     */
    public String getLyricUrlSync(String songName, String songArtist) {
        // Blocking lookup through SearchManager. When the first LrcPic item exists, its link is
        // returned as is, even if empty. A null first item or an empty list falls through to
        // searchLyricSync.
        String url = null;
        if (TextUtil.isEmpty(songName)) {
            return url;
        }
        SearchManager searchManager = SearchManager.getSearchManagerInstance(mContext);
        List<LrcPic> items = searchManager.getLyricPic(mContext, songName, songArtist).getItems();
        if (items != null && !items.isEmpty()) {
            LrcPic lrcPic = items.get(0);
            if (lrcPic != null) {
                return lrcPic.getLrclink();
            }
        }
        url = searchManager.searchLyricSync(songName, songArtist);
        return url;
    }
    
    /**
     * 解析歌词文件，注意传入的 handler 的回调执行在worker thread
     * 
     * @param lyricPath
     * @param handler
     */
    public void parseLyricFile(String lyricPath, Lyric.ParserHandler handler) {
        // Each call starts a new AsyncTask; the handler's callbacks, including onError, run on its
        // background thread.
        new ParserLyricThread(lyricPath, handler).execute(new Void[] {});
    }

    /**
     * 歌词解析线程，继承自AsyncTask，需调用AsyncTask的execute方法执行
     * */
    private class ParserLyricThread extends AsyncTask<Void, Void, Void> {
        
        private String mLyricPath;
        
        private Lyric.ParserHandler mParserHandler;
        
        public ParserLyricThread(String lyricPath, Lyric.ParserHandler listener) {
            mLyricPath = lyricPath;
            mParserHandler = listener;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // An empty path is reported as onError(2) and no Lyric object is created.
            if (TextUtil.isEmpty(mLyricPath)) {
                mParserHandler.onError(2);
                return null;
            }
            File result = null;
            try {
                result = new File(mLyricPath);
            } catch (NullPointerException e) {
                mParserHandler.onError(2);
                return null;
            } catch (Exception e) {
                mParserHandler.onError(2);
                return null;
            }
            Lyric lyric = new Lyric(mParserHandler);
            lyric.setLyricPath(mLyricPath);
            lyric.init(result);
            return null;
        }
    }
    
    /**
     * 根据指定歌名,艺人拼装命名，遵循“歌名-艺人”的格式
     * 
     * @param songName 歌名
     * @param songArtist 歌手
     * @return
     */
    private static String buildLyricName(String songName, String songArtist) {
        // Builds the base file name without extension: "Song" and "Artist" give "Song-Artist", and
        // an empty artist gives just "Song".
        StringBuilder sb = new StringBuilder();
        sb.append(songName);
        if (!TextUtil.isEmpty(songArtist)) {
            sb.append(LYRIC_SEP);
            sb.append(songArtist);
        }
        return sb.toString();
    }
    
    class State {
        /**
         * Starts at -1 so a caller can tell that no status was ever set.
         */
        private int mState = -1;
        
        public int getState() {
            return mState;
        }
        
        public void setState(int state) {
            mState = state;
        }
    }
    
    /**
     * 根据URL和名称,此名称为不含有扩展名的文件名称,例如 音乐-歌星，将结果下载到 storePath 目录，为空时使用默认歌词目录
     * 
     * @param storePath
     * @param fileName
     * @param url
     * @return
     */
    private String downloadLyricile(String storePath, String fileName, String url) {
        // Returns null, not "", when the name is empty or there is no network connection.
        if (TextUtil.isEmpty(fileName)
                || !NetworkUtil.isNetworkConnected(mContext)) {
            return null;
        }
        
        if (TextUtil.isEmpty(url))
        {
            url = "";
        }
        
        // An empty URL returns "" before any folder or file is touched.
        if (TextUtil.isEmpty(url)){
            return "";
        }
        
        String filePath = storePath;
        // A null or empty store path falls back to ConfigurationHelper's default lyric folder,
        // which is created when it is missing.
        if (TextUtil.isEmpty(filePath)) {
            filePath = ConfigurationHelper.getDefaultLyricPath();
        }
        
        try {
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 获得请求的后缀名
        String extension = FileUtil.getExtension(url);
        if (TextUtil.isEmpty(extension))
        {
        }
        // The extension comes from the URL, so the same song fetched from links with different
        // extensions gives different local files.
        String file = fileName + FileUtil.getExtension(url);
        File target = new File(filePath + File.separator + file);
        try {
            // The target's canonical path must lie under the folder, so a name such as "../x"
            // resolving outside it returns "" without a request.
            if (!isInsideFolder(new File(filePath), target)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        // 如果文件存在就不再重新下载
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        // 直接采用同步方式获取InputStream
        DefaultHttpClient httpClient = HttpHelper.createHttpClient();
        InputStream input = null;
        FileOutputStream output = null;
        try {
            HttpGet httpGet = new HttpGet(url.trim());
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return "";
            }
            HttpEntity entity = response.getEntity();
            // The file is created only after a 200 response, so a non-200 status leaves nothing on
            // disk.
            target.createNewFile();
            input = entity.getContent();
            output = new FileOutputStream(target);
            // 这里使用单字节读取.
            int temp = 0;
            while ((temp = input.read()) != -1) {
                output.write(temp);
            }
            output.close();
            input.close();
            return target.getAbsolutePath();
        } catch (Exception e) {
            // 下载失败时删除已创建的文件
            if (target.exists()) {
                target.delete();
            }
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            // Each download uses its own HttpClient from HttpHelper, which is shut down here on
            // every path, including early returns.
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Closes a stream that may be null and swallows IOException, so cleanup in finally cannot
     * throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a separator before the prefix test so a sibling such as "/a/lyricX/f" does not match
     * base "/a/lyric"; canonical paths resolve ".." and symlinks first.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }
}
