package com.lorvelix.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

public class VideoUtils {
    private static VideoUtils instance = new VideoUtils();

    public static String getVideoThumbnail(String filePath){
        return getVideoThumbnail(filePath, 375, 500);
    }

    /**
     * 时长向上取整，时长小于1s时取1s返回
     */
    public static long getVideoDurationSeconds(String uri){
        long millis = getVideoDurationMillis(uri);
        return (millis + 999) / 1000;
    }
    
    public static long getVideoDurationMillis(String uri) {
         long duration = 0;
         MediaMetadataRetriever retriever = null;
         try {
             retriever = new MediaMetadataRetriever();
             retriever.setDataSource(uri);
             String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
             duration = Long.parseLong(time);
         }  catch (Exception e) {
             e.printStackTrace();
         } finally{
        	 if(retriever != null)
        		 try { retriever.release(); } catch (java.io.IOException e) { } // throws since API 29
         }
         Log.i("video-duration", duration + "");
         return duration;
    }

    /**
     * Create a thumbnail from a video file. It will block until
     * the thumbnail is done generating.
     * @param filePath the complete path to the given video file
     * @param width the desired width of the thumbnail
     * @param height the desired height of the thumbnail
     * @return the file path of thumb nail ,or null
     */
    public static String getVideoThumbnail(String filePath, int width, int height) {
        return getVideoThumbnail(filePath, width, height, 100);
    }

    /**
     * Create a thumbnail from a video file. It will block until
     * the thumbnail is done generating.
     * @param filePath the complete path to the given video file
     * @param width the desired width of the thumbnail
     * @param height the desired height of the thumbnail
     * @param quality 0~100 保存时的图片压缩质量值
     * @return the file path of thumb nail ,or null
     */
    public static String getVideoThumbnail(String filePath, int width, int height, int quality) {
        String tmpPath = FileUtils.createTempPath();
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                tmpPath = null;
            } else {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                FileUtils.saveBitmap(bitmap, tmpPath, quality);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmpPath = null;
        }
        return tmpPath;
    }

    public static String getVideoFrame(String filePath, int quality) {
        String tmpPath = FileUtils.createTempPath();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
        	media.setDataSource(filePath);
        	Bitmap bitmap = media.getFrameAtTime(0);
        	FileUtils.saveBitmap(bitmap, tmpPath, quality);
        	bitmap.recycle();
        } catch (IllegalArgumentException ex) {
        	tmpPath = null;
        } catch (RuntimeException ex) {
        	tmpPath = null;
        } finally {
        	try {
        		media.release();
        	} catch (Exception releaseEx) {
        	}
        }
        return tmpPath;
    }

    public static String getVideoThumbnailAt(String filePath, int kind, int quality) {
        String tmpPath = FileUtils.createTempPath();
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
            if (bitmap == null) {
                tmpPath = null;
            } else {
                FileUtils.saveBitmap(bitmap, tmpPath, quality);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmpPath = null;
        }
        return tmpPath;
    }
}
