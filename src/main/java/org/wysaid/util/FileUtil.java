package org.wysaid.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the effects: configs read as text, and temporary files made from a source file.
 */
public class FileUtil {

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readTextFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** A temporary .wav path for the source file, the same for the same source; null for none. */
    public static String getTempPath(String source) {
        if (source == null || source.length() == 0) {
            return null;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "cge_" + Integer.toHexString(new File(source).getAbsolutePath().hashCode()) + ".wav").getPath();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
