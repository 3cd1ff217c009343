/*
 * Writes a byte array to a path, replacing any existing file, and reports success as a boolean. If
 * creating or writing the file fails, the partial file is deleted.
 */
package com.lorvelix.group;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileWriter {
    public ByteFileWriter() {
    }

    public static boolean writeFile(String path, byte[] data) {
        boolean result = false;
        File file = new File(path);
        // If an existing file cannot be deleted, the method returns false without writing
        // anything.
        if (!file.exists() || file.delete()) {
            try {
                file.createNewFile();
                // Grants read permission to all users, not only the owner.
                file.setReadable(true, false);
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
                return result;
            }

            FileOutputStream stream = null;
            result = true;

            try {
                try {
                    stream = new FileOutputStream(file);
                    stream.write(data);
                    stream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    result = false;
                    // This return leaves result false, and the finally block still closes the
                    // stream before the method exits.
                    return result;
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed close turns the result false, but unlike a failed write it
                        // leaves the written file on disk.
                        result = false;
                    }
                }

            }

            return result;
        } else {
            return false;
        }
    }
}
