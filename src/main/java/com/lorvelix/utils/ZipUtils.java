/*
 * Extracts a zip archive, given as a file path or as any stream, into a target directory,
 * optionally emptying that directory first. Entries are read in order from a single
 * ZipInputStream. Each file entry is copied byte by byte into its own file, and entries that
 * resolve outside the target are skipped.
 */
package com.lorvelix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压Zip文件
 */
public class ZipUtils {

    /**
     * A nonexistent file returns false; otherwise the stream overload closes the stream it is
     * given.
     */
    public static boolean unzip(String path, String targetPath, boolean cleanFolder){
        try {
            return unzip(new FileInputStream(path), targetPath, cleanFolder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean unzip(InputStream is, String targetPath, boolean cleanFolder) {
        long startTime = System.currentTimeMillis();
        try {
            ZipInputStream Zin = new ZipInputStream(is);//输入源zip路径
            BufferedInputStream Bin = new BufferedInputStream(Zin);
            File Fout = null;
            ZipEntry entry;
            try {
                // 创建解压目录文件
                File target = new File(targetPath);
                // With cleanFolder, an existing directory is passed to FileUtils.deleteFile and
                // then recreated before extraction starts.
                if (!target.exists()) {
                    target.mkdirs();
                } else if (cleanFolder) {
                    FileUtils.deleteFile(target);
                    target.mkdirs();
                }
                while ((entry = Zin.getNextEntry()) != null) {
                    // Directory entries are skipped; folders are instead created from each file's
                    // parent path.
                    if (entry.isDirectory()) {
                        continue;
                    }
                    Fout = new File(targetPath, entry.getName());
                    // Entries whose canonical path leaves the target, such as a name starting with
                    // ../, are skipped rather than written.
                    if (!isInside(new File(targetPath, "."), Fout)) {
                        continue;
                    }
                    // 创建包含路径的文件，子文件夹的建立
                    if (!Fout.exists()){
                        (new File(Fout.getParent())).mkdirs();
                    }
                    // An existing file with the same name is overwritten.
                    FileOutputStream out = new FileOutputStream(Fout);
                    BufferedOutputStream Bout = new BufferedOutputStream(out);
                    try {
                        int b;
                        // Bin reads through Zin, which returns -1 at the end of the current entry,
                        // so this loop copies exactly one entry.
                        while ((b = Bin.read()) != -1) {
                            Bout.write(b);
                        }
                    } finally {
                        Bout.close();
                        out.close();
                    }
                    System.out.println(Fout + "解压成功");
                }
                long endTime = System.currentTimeMillis();
                System.out.println("耗费时间： " + (endTime - startTime) + " ms");
                // Returns true only after every entry has been processed. Any exception returns
                // false and leaves files already extracted in place.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Bin.close();
                Zin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds a trailing separator so that a sibling directory such as out2 is not counted as inside
     * out.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
