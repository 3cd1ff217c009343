/*
 * Keeps a disk-backed index of cached story files and trims the cache when it grows too large.
 * Each entry's size and read time are stored as a JSON string in a map, which is saved as the file
 * "prop" in the story cache directory. The single instance loads that map on first use and sums
 * the sizes into totalSize. putEntry adds a record and rewrites the index; once totalSize passes
 * the upper bound, evictOldEntries deletes the files read longest ago until the total falls to the
 * lower bound.
 */
package com.lorvelix.story.controller;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StoryFileCache {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed cache to
     * other threads.
     */
    private static volatile StoryFileCache instance;

    /**
     * Eviction starts above 209,715,200 bytes (200 MiB) and then removes entries until the total
     * is at or below MIN_CACHE_SIZE, 104,857,600 bytes.
     */
    private static int MAX_CACHE_SIZE = 200 * 1024 * 1024;
    private static int MIN_CACHE_SIZE = 100 * 1024 * 1024;

    private long totalSize = 0;

    /**
     * Maps filename to a CacheEntry serialized with Gson, so the values are parsed again whenever
     * sizes or read times are needed.
     */
    private HashMap<String, String> entries;

    private String propFilePath;

    private StoryFileCache() {
        this.entries = new HashMap<>();
        File theFilesCacheDir = new File(FileUtils.getStoryCacheDir());
        if (theFilesCacheDir != null && !theFilesCacheDir.exists()) {
            theFilesCacheDir.mkdirs();
        }
        this.propFilePath = FileUtils.getStoryCacheDir() + "prop";
        loadIndex();
        // When the index text is empty, Gson returns null, and the else branch starts with an
        // empty map and a zero total.
        if (entries != null) {
            Iterator entryIt = entries.entrySet().iterator();
            totalSize = 0;
            Map.Entry me;
            while (entryIt.hasNext()) {
                me = (Map.Entry) entryIt.next();
                CacheEntry entry = new Gson().fromJson((String) me.getValue(), CacheEntry.class);
                totalSize += entry.size;
            }
        } else {
            this.entries = new HashMap<>();
            totalSize = 0;
        }
        isOverLimit();
    }

    public static StoryFileCache getInstance() {
        if (instance == null) {
            synchronized (StoryFileCache.class) {
                if (instance == null) {
                    instance = new StoryFileCache();
                }

            }
        }

        return instance;
    }

    /**
     * Creates the index file if it is absent, then parses it as a raw HashMap; the values come
     * back as Strings because saveIndex writes each entry as a JSON string.
     */
    private void loadIndex() {
        File prop = new File(propFilePath);
        if (!prop.exists()) {
            try {
                prop.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String results = new String(FileUtils.readBytes(prop));
        entries = new Gson().fromJson(results, HashMap.class);
    }

    private void saveIndex() {
        String content = new Gson().toJson(entries);
        FileUtils.deleteFile(propFilePath);//先删除
        FileUtils.writeBytes(content.getBytes(), FileUtils.getStoryCacheDir(), "prop");
    }

    /**
     * The index is saved before totalSize is raised; when eviction runs, it saves the index again
     * after removing entries.
     */
    public void putEntry(String filename, long fileSize, long time, int times) {
        CacheEntry tempEntry = new CacheEntry();
        tempEntry.key = filename;
        tempEntry.size = fileSize;
        tempEntry.readTime = time;
        tempEntry.times = times;
        entries.put(filename, new Gson().toJson(tempEntry));
        saveIndex();
        totalSize += fileSize;
        if (isOverLimit())
            evictOldEntries();
    }

    private boolean isOverLimit() {
        if (totalSize > MAX_CACHE_SIZE) return true;
        return false;
    }


    public void evictOldEntries() {
        if (totalSize > MAX_CACHE_SIZE) {
            Iterator entryIt = entries.entrySet().iterator();
            ArrayList<CacheEntry> list = new ArrayList<CacheEntry>();
            Map.Entry me;
            while (entryIt.hasNext()) {
                me = (Map.Entry) entryIt.next();
                CacheEntry entry = new Gson().fromJson((String) me.getValue(), CacheEntry.class);
                list.add(entry);
            }
            // compareTo orders by descending read time, so the last list element is the least
            // recently read entry.
            Collections.sort(list);
            while (totalSize > MIN_CACHE_SIZE) {
                // At least one entry is always kept, even if that leaves totalSize above
                // MIN_CACHE_SIZE.
                if (list.size() <= 1) break;
                LogUtils.log("WLTest", "remove:" + Integer.valueOf(list.size() - 1));
                CacheEntry extriEntry = list.remove(list.size() - 1);
                entries.remove(extriEntry.key);
                // The key is used as a file name relative to the story cache directory.
                FileUtils.deleteFile(FileUtils.getStoryCacheDir() + extriEntry.key);
                totalSize -= extriEntry.size;
            }
            saveIndex();
        }
    }

    private class CacheEntry implements Comparable {
        public String key;
        public long size;
        public long readTime;
        public int times;

        public String toString() {
            return "Entry key:" + this.key + ", filesize:" + this.size + ", readtime:" + this.readTime + ", times:" + times;
        }

        public int compareTo(Object other) {
            return compareReadTime((CacheEntry) other);
        }

        public int compareReadTime(CacheEntry another) {
            // The arguments are swapped so newer entries sort first: comparing readTime 9 with 5
            // gives Long.compare(5, 9) = -1, so the entry read at 9 comes earlier.
            return Long.compare(another.readTime, readTime);
        }
    }
}
