package com.baidu.utils;

import java.io.File;
import java.util.List;

public class FileUtil {

    public static void checkDir(String dir) {
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Replaces the characters a file system refuses (\ / : * ? " < > |) with "_".
     */
    public static String filterFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Deletes each listed file and its sibling with the given suffix (e.g. "song.mp3" and "song.mp3.temp").
     */
    public static void clearFiles(List<String> paths, String suffix) {
        if (paths == null) {
            return;
        }
        for (String p : paths) {
            deleteFile(p);
            deleteFile(p + "." + suffix);
        }
    }

    /**
     * The extension with its dot, taken from the last path segment without the query: "a/b.mp3?x=1" gives ".mp3";
     * none gives "".
     */
    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
