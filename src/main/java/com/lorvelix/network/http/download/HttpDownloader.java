package com.lorvelix.network.http.download;

import com.lorvelix.network.http.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file, at most maxSize bytes, reporting to a DownloadCallback from the
 * HTTP client's thread. The file appears under its path only once it is complete.
 */
public class HttpDownloader {

    public interface DownloadCallback {
        /** Bytes written so far. */
        void onProgress(int totalSize);

        void onFinish(boolean success);

        /** An HTTP status, or HttpError.TOO_LARGE / HttpError.IO. */
        void onError(int errorCode);
    }

    private final String url;
    private final String path;
    private final long maxSize;

    private volatile Call call;

    public HttpDownloader(String url, String path, long maxSize) {
        this.url = url;
        this.path = path;
        this.maxSize = maxSize;
    }

    /** A download of any size. */
    public HttpDownloader(String url, String path) {
        this(url, path, Long.MAX_VALUE);
    }

    /** Cancels the download if it still runs. */
    public void stop() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public String getPath() {
        return path;
    }

    public void start(final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // a stored file's address answers with a redirect to where the file lies
        call = RestClient.newClient(false).newBuilder().followRedirects(true).build().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, HttpError.IO);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(callback, response.code());
                    } else if (body.contentLength() > maxSize) {
                        fail(callback, HttpError.TOO_LARGE);
                    } else {
                        save(body.byteStream(), callback);
                    }
                } catch (IOException e) {
                    fail(callback, HttpError.IO);
                }
            }
        });
    }

    private void save(InputStream in, DownloadCallback callback) throws IOException {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        long total = 0;
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                total += n;
                if (total > maxSize) {
                    throw new SizeExceeded();
                }
                out.write(buf, 0, n);
                callback.onProgress((int) total);
            }
        } catch (SizeExceeded e) {
            temp.delete();
            fail(callback, HttpError.TOO_LARGE);
            return;
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            fail(callback, HttpError.IO);
            return;
        }
        callback.onFinish(true);
    }

    private static void fail(DownloadCallback callback, int code) {
        callback.onError(code);
        callback.onFinish(false);
    }

    private static final class SizeExceeded extends IOException {
    }
}
