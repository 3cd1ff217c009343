package com.lorvelix.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvelix.campus.QDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The app's folders and file helpers. Every folder lies under the app's own storage (external
 * files when there is one, else internal), or under its cache folder for caches, is made on first
 * use and is returned with a trailing "/". Names handed out for uploads are made unique from the
 * user's jid and the time.
 */
public class FileUtils {

    private static String root() {
        Context context = QDApplication.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + "/";
    }

    private static String folder(String parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    private static String dir(String name) {
        return folder(root(), name);
    }

    private static String cache(String name) {
        return folder(getCacheDir(), name);
    }

    // Folders.

    public static String getRootDir() {
        return root();
    }

    public static String getStorageDir() {
        return root();
    }

    public static String getCacheDir() {
        return QDApplication.getContext().getCacheDir().getAbsolutePath() + "/";
    }

    public static String getCacheDirPath() {
        return getCacheDir();
    }

    /** A numbered folder; the callers' numbers name what it holds (2 is voice). */
    public static String getDirectory(int type) {
        return dir(String.valueOf(type));
    }

    public static String getDirPath(int type) {
        return getDirectory(type);
    }

    public static String getDirByType(int type) {
        return getDirectory(type);
    }

    public static String getAudioDirectory(int type) {
        return getDirectory(type);
    }

    public static String getCachePath(int type) {
        return cache(String.valueOf(type));
    }

    /** The folder of one chat's files: by message type and mail id (a jid or a group id). */
    public static String getDirPath(int type, String key) {
        return folder(getDirectory(type), key);
    }

    public static String getMsgFileDir(int type, String mailId) {
        return getDirPath(type, mailId);
    }

    public static String getFilePath(int type, String jid) {
        return getDirPath(type, jid);
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getImageDir(int type) {
        return folder(getImageDir(), String.valueOf(type));
    }

    public static String getPictureDir() {
        return getImageDir();
    }

    public static String getSaveDir() {
        return getImageDir();
    }

    public static String getSaveDirectory() {
        return getImageDir();
    }

    public static String getVideoDir() {
        return dir("video");
    }

    public static String getVideoDirectory() {
        return getVideoDir();
    }

    public static String getGifDir() {
        return dir("gif");
    }

    public static String getGroupImageDir() {
        return dir("group");
    }

    public static String getQrCodeDir() {
        return dir("qrcode");
    }

    public static String getAvatarPath() {
        return dir("avatar");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getFileDir() {
        return dir("file");
    }

    public static String getTempDir() {
        return dir("temp");
    }

    public static String getImageCacheDir() {
        return cache("image");
    }

    public static String getVideoCacheDir() {
        return cache("video");
    }

    public static String getStoryCacheDir() {
        return cache("story");
    }

    public static String getProxyCachePath() {
        return cache("proxy");
    }

    // Paths and names.

    public static String getTempImagePath() {
        return getTempDir() + UUID.randomUUID().toString() + ".jpg";
    }

    public static String createTempPath() {
        return getTempImagePath();
    }

    /** Where a downloaded url is kept, named by the url's hash. */
    public static String getLocalPath(String url) {
        return getDownloadDir() + md5(url);
    }

    public static String getLocalCachePath(String url) {
        return getImageCacheDir() + md5(url);
    }

    /** The last part of a path or url. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A new name for a file that this user uploads. */
    public static String generateFileName(String jid) {
        return jid + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static String buildFileName(String jid) {
        return generateFileName(jid);
    }

    public static String buildFileName(String jid, String ext) {
        return generateFileName(jid) + ext;
    }

    public static String getUploadId(String jid) {
        return generateFileName(jid);
    }

    public static String getSavePath(String jid) {
        return generateFileName(jid);
    }

    public static String getUserDir(String jid) {
        return generateFileName(jid);
    }

    public static String getChatDir(String jid) {
        return generateFileName(jid);
    }

    /** The name under which this user's image or video snap is uploaded. */
    public static String getImageDir(String jid) {
        return generateFileName(jid);
    }

    public static String getVideoDir(String jid) {
        return generateFileName(jid);
    }

    public static String getVideoThumbPath(String jid) {
        return generateFileName(jid) + ".jpg";
    }

    public static String getVideoStorePath(String jid) {
        return getVideoDir() + generateFileName(jid) + ".mp4";
    }

    public static String createAudioPath(String jid) {
        return getDirectory(2) + generateFileName(jid) + ".amr";
    }

    // Files.

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    public static long getSize(File file) {
        return getFileSize(file);
    }

    /** 1 for a still image, 0 for a GIF, -1 when the file can't be read. */
    public static int getImageFlag(String path) {
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (in.read(head) < 4) {
                return -1;
            }
            return new String(head, "ISO-8859-1").startsWith("GIF8") ? 0 : 1;
        } catch (IOException e) {
            return -1;
        } finally {
            close(in);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            try {
                clearDirectory(file);
            } catch (IOException e) {
                return false;
            }
        }
        return file != null && file.delete();
    }

    /** Deletes what the folder holds, keeping the folder; a file that stays is an IOException. */
    public static void clearDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDirectory(f);
            }
            if (!f.delete() && f.exists()) {
                throw new IOException("cannot delete " + f);
            }
        }
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            to.getParentFile().mkdirs();
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            copyStream(0, in, out);
            return true;
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Copies in to out without its first skip bytes (a download's temp file begins with a size header). */
    public static void copyStream(int skip, InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        for (long left = skip; left > 0 && (n = (int) in.skip(left)) > 0; left -= n) {
        }
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        OutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveGifFile(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100);
    }

    public static boolean writeBytes(byte[] data, String dir, String name) {
        OutputStream out = null;
        try {
            new File(dir).mkdirs();
            out = new FileOutputStream(new File(dir, name));
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeFile(byte[] data, String dir, String name) {
        return writeBytes(data, dir, name);
    }

    public static boolean saveBytes(byte[] data, String dir, String name) {
        return writeBytes(data, dir, name);
    }

    public static boolean saveBytes(String dir, String name, byte[] data) {
        return writeBytes(data, dir, name);
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        } finally {
            close(in);
        }
    }

    public static byte[] readBytes(String path) {
        return readFile(new File(path));
    }

    public static byte[] readBytes(File file) {
        return readFile(file);
    }

    public static byte[] readFileBytes(String path) {
        return readBytes(path);
    }

    /** The bytes of the file at the given path. */
    public static byte[] stringToBytes(String path) {
        return readBytes(path);
    }

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md.digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
