// Stand-in for the video proxy-cache server of the library that the app's obfuscated names
// com.c.a.* stand for (no registry serves it). Instead of a local proxy it
// downloads each requested video into the cache folder in the background (a .download file,
// renamed when complete) and hands out the cached file once it is there, the remote URL before.
package com.c.a;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    public static class a_2 {
        private File cacheDir;

        public a_2(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        /** Sets the cache folder. */
        public a_2 a(File dir) {
            cacheDir = dir;
            return this;
        }

        /** Builds the server. */
        public f a() {
            return new f(cacheDir);
        }
    }

    private final File cacheDir;
    private final Map<String, List<b_2>> listeners = new ConcurrentHashMap<>();
    private final Set<String> running = new HashSet<>();
    private ExecutorService executor;

    f(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Starts the download worker. */
    public synchronized void a() {
        if (executor == null) {
            cacheDir.mkdirs();
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /** Whether the server is up. */
    public synchronized boolean b() {
        return executor != null && !executor.isShutdown();
    }

    /** Stops the worker; running downloads end. */
    public synchronized void c() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public void a(b_2 listener, String url) {
        List<b_2> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** The path of the fully cached file of the url, or null. */
    public String b(String url) {
        File file = fileOf(url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The address to play the url from; starts caching it when it isn't cached yet. */
    public String a(String url) {
        File file = fileOf(url);
        if (file.exists()) {
            return "file://" + file.getAbsolutePath();
        }
        start(url, file);
        return url;
    }

    private synchronized void start(final String url, final File file) {
        if (!b() || !running.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (f.this) {
                        running.remove(url);
                    }
                }
            }
        });
    }

    private void download(String url, File file) throws Exception {
        File part = new File(file.getPath() + ".download");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListeners(part, url, percent, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (part.renameTo(file)) {
            notifyListeners(file, url, 100, true);
        }
    }

    private void notifyListeners(File file, String url, int percent, boolean complete) {
        List<b_2> list = listeners.get(url);
        if (list != null) {
            for (b_2 l : list) {
                l.a(file, url, percent, complete);
            }
        }
    }

    private File fileOf(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return new File(cacheDir, sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
