/*
 * Static bitmap helpers: avatar display through the shared image loader with gender placeholders,
 * sample-size calculation and EXIF-aware decoding, cropping and scaling, JPEG recompression into
 * temp files, view capture and saving, watermarking, native filtering and QR-card rendering. The
 * decoding methods first read only the bounds, pick an inSampleSize from a target or the screen
 * size, then call decodeRotatedFile, which applies the EXIF rotation. compressForUpload chains
 * compressToFile and compressFileToSize. applyFilter registers the shared ImageLoadCallback before
 * each filter run.
 */
package com.lorvelix.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.entity.ExifInfo;
import com.lorvelix.entity.QdSize;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.ImageOptions;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.wysaid.nativePort.CGENativeLibrary;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Shared callback instance that applyFilter registers with the native library before every
     * run, so the native code can load images by name from assets.
     */
    public static CGENativeLibrary.LoadImageCallback loadImageCallback = new ImageLoadCallback();

    public static void displayAvatar(ImageView iv, String gender, String imageUri) {
        displayAvatarWithOptions(iv, gender, imageUri, false);
    }

    /**
     * The gender placeholder is set first, so the view shows a default while the download runs or
     * when imageUri is empty; useCache passes the shared ImageOptions display options, otherwise
     * the loader's defaults apply.
     */
    public static void displayAvatarWithOptions(ImageView iv, String gender, String imageUri, boolean useCache) {

        if (UserInfo.isGirl(gender)) {
            iv.setImageResource(R.drawable.global_default_girl_g);
        } else {
            iv.setImageResource(R.drawable.global_default_boy_g);
        }
        if (!TextUtils.isEmpty(imageUri)) {
            if (useCache) {
                ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(imageUri, true, "avatar"), iv, ImageOptions.getInstance().getDisplayOptions());
            } else {
                ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(imageUri, true, "avatar"), iv);
            }
        }
    }

    /**
     * Unlike displayAvatarWithOptions, the placeholder is set only when isGlobal is true; isVideo
     * goes through as the second argument of buildDownloadUrl.
     */
    public static void displayAvatarWithSize(ImageView iv, String gender, boolean isVideo, String imageUri, boolean isGlobal) {
        if (isGlobal) {
            if (UserInfo.isGirl(gender)) {
                iv.setImageResource(R.drawable.global_default_girl_g);
            } else {
                iv.setImageResource(R.drawable.global_default_boy_g);
            }
        }
        if (!TextUtils.isEmpty(imageUri)) {
            ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(imageUri, isVideo, "avatar"), iv);
        }

    }

    /**
     * 截取为3:4的照片
     */
    public static Bitmap cropToFourThree(Bitmap src, boolean crop) {
        // Returns src unchanged when it is null or within 4:3 on its longer side; a square image
        // falls to the landscape branch and is never cropped.
        Bitmap dest = src;
        if (src == null) return dest;

        if (src.getHeight() > src.getWidth()) { //高>宽  竖图  竖图的图片高是4/3宽
            // Example: 300x500 gives 1500 > 1200, so the result is 300x400; with crop the window
            // starts at y = 500 - 400 - 1 = 99, without crop at the top.
            if (src.getHeight()*3 > src.getWidth()*4) { //图片高度>宽度×4/3

                if (crop) {
                    dest = Bitmap.createBitmap(src, 0, src.getHeight() -src.getWidth()*4/3 -1, src.getWidth(), src.getWidth() * 4/3 );
                } else {
                    dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getWidth() * 4/3 );
                }
            }
        } else { //宽>高  横图  横图的图片宽 4/3高
            // Example: 800x300 gives 2400 > 1200, so the left 400x300 is kept; the crop flag has
            // no effect on landscape images.
            if (src.getWidth() > src.getHeight() && src.getWidth()*3 > src.getHeight()*4) {
                dest = Bitmap.createBitmap(src, 0, 0, src.getHeight()* 4/3, src.getHeight());
            }
        }
        return dest;
    }

    /**
     * 获取图片大小，但不进行解码
     */
    public static QdSize getImageSize(String imgPath) {
        // Reads only the header, so no pixel memory is allocated; the size is the stored one and
        // ignores EXIF rotation.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        return  new QdSize(options.outWidth, options.outHeight);
    }

    /**
     * Decode the image file with specified size
     * @return bitmap
     */
    public static Bitmap decodeScaledFile(String path, int w, int h) {
        // Two-pass decode: the first pass only fills outWidth and outHeight, the sample size comes
        // from those and w/h, then the real decode goes through decodeRotatedFile; any exception
        // yields null.
        Bitmap bitmap = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, w, h);
            options.inJustDecodeBounds =false;
            bitmap = decodeRotatedFile(path, options);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decode the image file into the size of current screen
     * @return bitmap
     */
    public static Bitmap decodeSampledFile(String path) {
        // Same two passes as decodeScaledFile, but the target comes from the screen via
        // calculateScreenSampleSize, and nothing beyond decodeRotatedFile's own handling catches
        // errors.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        opts.inSampleSize = calculateScreenSampleSize(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        return decodeRotatedFile(path, opts);
    }

    /**
     * decode the image file
     * @return bitmap
     */
    public static Bitmap decodeRotatedFile(String path, BitmapFactory.Options options) {
        // Only the rotation is applied; the horizontal flip is just logged.
        ExifInfo exif = ExifInfo.defineExifOrientation(path);
        if (exif != null) {
            LogUtils.log(TAG, "exif: rotate:" + exif.rotation + ", flip:" + exif.flipHorizontal);
        }
        Bitmap bitmap = null;
        try {
            // If rotateBitmap runs out of memory, bitmap still holds the unrotated decode and that
            // is returned; an out-of-memory error inside decodeFile itself yields null.
            bitmap = BitmapFactory.decodeFile(path, options);
            if (exif != null && exif.rotation != 0) {
                bitmap = rotateBitmap(bitmap, exif.rotation);
            }
        } catch (OutOfMemoryError e) {
            System.out.println("decord bitmap out of Memory");
            LogUtils.log("WLTest", "decord bitmap out of Memory");
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits both sides; otherwise findScaleFactor may raise the
     * ratio further to fit the screen. Example: 4000x3000 against 720x1280 gives ratios 6 and 3,
     * so 6; on a 1080x1920 screen 666x500 already fits, so 6 is returned.
     */
    public static int calculateSampleSize(int imgWidth, int imgHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;

        if (imgWidth > reqWidth || imgHeight > reqHeight) {

            final int widthRatio = (int) Math.ceil((float)imgWidth / (float) reqWidth);
            final int heightRatio = (int) Math.ceil((float) imgHeight / (float) reqHeight);

            // Choose the larger ratio so that the decoded image fits within the requested size.
            sampleSize = Math.max(widthRatio, heightRatio);
            sampleSize = findScaleFactor(imgWidth, imgHeight, sampleSize);
        }
        return sampleSize;
    }

    public static int calculateScreenSampleSize(int imgWidth, int imgHeight) {
        // The target is capped at 720 wide: a screen of 720 or narrower uses its own width and
        // height, a wider one uses 720x1280. Example: 1080x1920 gives 720x1280, 480x800 gives
        // 480x800.
        int reqWidth = 720;
        int screenWidth = SystemUtils.getDisplayWidth(QDApplication.getContext());
        int reqHeight = SystemUtils.getDisplayHeight(QDApplication.getContext());
        if (screenWidth <= 720) {
            reqWidth = screenWidth;

        } else {
            reqHeight = 1280;
        }

        // Calculate ratios of height and width to requested height and width
        return calculateSampleSize(imgWidth, imgHeight, reqWidth, reqHeight);
    }

    /**
     * Steps the sample size up by one until the integer-divided width and height both fit the
     * screen, so the result is never below scaleFactor.
     */
    private static int findScaleFactor(int targetWidth, int targetHeight, int scaleFactor) {
        int screenWidth = SystemUtils.getDisplayWidth(QDApplication.getContext());
        int screenHeight = SystemUtils.getDisplayHeight(QDApplication.getContext());
        int inSampleSize = scaleFactor;

        while ((targetWidth / inSampleSize) > screenWidth ||
                (targetHeight / inSampleSize) > screenHeight) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * input file be scaled while keeping most quality
     */
    public static String compressImage(String inputFile) {
        return compressToFile(inputFile, 400);
    }

    /**
     * The output stream is opened before decoding, so a failure to create it returns null without
     * any decode; a failed decode closes the stream and also returns null.
     */
    public static String compressToFile(String inputFile, int bound) {
        String outputPath = FileUtils.getTempImagePath();

        File f = new File(outputPath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap tmp = decodeBitmapForSize(inputFile, bound, bound);
        if (tmp == null) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Quality falls as the decoded bitmap gets smaller, capped at 80. Example: 480000 bytes
        // gives 10240000 / 480000 = 21, so 79; 100000 bytes gives 100 - 102 = -2, clamped to 10.
        int quality = Math.min(80, 100 - 10240000/tmp.getByteCount());
        if (quality <= 0)
            quality = 10;
        else if (quality > 80)
            quality = 80;

        tmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        tmp.recycle();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputPath;
    }

    /**
     * input file be scaled while keeping most quality
     */
    public static String compressForUpload(String inputFile) {
        // Bounds the longer side to 486 pixels in a temp JPEG, then re-encodes that file if it is
        // over 30 KB; a null from the first step comes back as null.
        return compressFileToSize(compressToFile(inputFile, 486), 30);
    }

    /**
     * maxSize is in kilobytes. Returns inputFile itself when it is already small enough, cannot be
     * decoded, or the temp file cannot be opened; otherwise returns a new temp path.
     */
    public static String compressFileToSize(String inputFile, int maxSize) {
        String outputPath = inputFile;
        if(inputFile  == null){
            return null;
        }
        long inputSize = FileUtils.getFileSize(inputFile);
        if (inputSize <= maxSize*1024) return outputPath;

        Bitmap tmp = decodeSampledFile(inputFile);
        if (tmp == null) {
            return outputPath;
        }
        outputPath = FileUtils.getTempImagePath();
        File ff = new File(outputPath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(ff));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            tmp.recycle();
            return inputFile;
        }

        // Quality falls as the input file gets smaller. Example: 200000 bytes gives 100 - 51 = 49;
        // 50000 bytes gives 100 - 204, clamped to 5. The result is not checked against maxSize
        // again.
        int quality = 100 - (int)(10240000/inputSize);

        if (quality <= 0)
            quality = 5;
        else if (quality > 100)
            quality = 100;
        tmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        tmp.recycle();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputPath;
    }

    /**
     * 截取为1:1的照片
     */
    public static Bitmap cropToSquare(Bitmap src, boolean crop) {
        // src must not be null; the side of the square is the shorter dimension.
        int w = src.getWidth();
        int h = src.getHeight();

        int side = (w > h) ? h : w;

        int xOffset = 0;
        int yOffset = 0;
        // With crop the square starts 44 dp from the top (132 px at density 3), or sits at the
        // bottom when that would overrun: 1080x1920 gives y = 132, while 1920x1080 gives 132 +
        // 1080 > 1080, so y = 0.
        if (crop) {
            int title = SystemUtils.dpToPx(QDApplication.getContext(), 44.0F);
            if (title + side > h) {
                xOffset = 0;
                yOffset = h - side;
            } else
                yOffset = title;
        } else {
            // Without crop the square is centred on the longer axis; 1920x1080 gives x = 420, y =
            // 0.
            xOffset = (w > h) ? (w - h) / 2 : 0;
            yOffset = (w > h) ? 0 : (h - w) / 2;
        }
        return Bitmap.createBitmap(src, xOffset, yOffset, side, side, null, false);
    }

    /**
     * Each axis is scaled on its own to exactly newWidth by newHeight, so the aspect ratio is not
     * kept.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Only the longer side is compared: portrait uses height against h, landscape and square use
     * width against w. Example: 3000x4000 with h = 486 gives ceil(8.23) = 9, raised to the even
     * 10; a sample size of 1 stays 1. The decode is requested mutable.
     */
    public static Bitmap decodeBitmapForSize(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        LogUtils.log("WLTest", "oral width:" + opts.outWidth + ", height:" + opts.outHeight);
        opts.inSampleSize = 1;
        opts.inMutable = true;

        if (opts.outWidth > w || opts.outHeight > h) {
            if (opts.outWidth < opts.outHeight) {
                if (opts.outHeight > h) {
                    opts.inSampleSize = (int) Math.ceil((float) opts.outHeight * 1.0f/h);
                }
            } else {
                if (opts.outWidth > w) {
                    opts.inSampleSize = (int) Math.ceil((float) opts.outWidth * 1.0f/w);
                }
            }
            if (opts.inSampleSize > 1
                    && opts.inSampleSize % 2 == 1) opts.inSampleSize += 1;
        }
        LogUtils.log("WLTest", "opts.inSampleSize:" + opts.inSampleSize);
        opts.inJustDecodeBounds = false;
        Bitmap bm = decodeRotatedFile(path, opts);
        if(bm != null) {
            LogUtils.log("WLTest", "new bm width:" + bm.getWidth() + ", height:" + bm.getHeight());
        }
        return bm;
    }

    /**
     * Shrinks uniformly so the longer side fits: 1000x2000 with h = 800 gives scale 0.4 and
     * 400x800. When nothing exceeds the limit the same object is returned, so callers must not
     * recycle both origin and result.
     */
    public static Bitmap scaleDownBitmap(Bitmap origin, int w, int h) {
        float scale = 1.0f;
        int imgHeight = origin.getHeight();
        int imgWidth = origin.getWidth();

        Matrix matrix = new Matrix();

        if (imgWidth < imgHeight) { //竖图
            if (imgHeight > h) { //高度溢出
                scale = (float)h / imgHeight;
            }
        } else { //横图
            if (imgWidth > w) { //宽度超出
                scale = (float)w / imgWidth;
            }
        }
        if (scale != 1f) { //需要scale
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(origin, 0, 0, imgWidth, imgHeight, matrix, true);
        } else {
            return origin;
        }
    }

    /**
     * 将view图像导出到cache或sd卡文件中
     * @return 目标文件路径名
     */
    public static String saveViewAsImage (View view, String path, int quality, Bitmap.CompressFormat format) {
        // The view must already be laid out: a zero width or height makes createBitmap throw,
        // which is caught here, and null is returned. The temporary bitmap is recycled after
        // saving.
        String outFile = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
            outFile = saveBitmapToFile(bitmap, path, quality, format);
            bitmap.recycle();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return outFile;
    }

    /**
     * 将View转换成bitmap
     */
    public static Bitmap captureView(View view) {
        // Only Error is caught, so the exception createBitmap throws for a zero-sized view reaches
        // the caller; an out-of-memory error returns null.
        Bitmap cache = null;
        try {
            cache = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cache);
            view.draw(canvas);
        } catch (Error e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 将view图像转存到cache文件
     * @return 文件路径名
     */
    public static String saveViewToCache(View view, int quality, Bitmap.CompressFormat format, String prefex) {
        String imgPath = FileUtils.getImageDir(1) + UUID.randomUUID().toString() + "." + prefex;
        return saveViewAsImage(view, imgPath, quality, format);
    }
    /**
     * 将bitmap到文件到sdk
     * @return 文件路径名
     */
    public static String saveBitmapToDirectory(boolean group, Bitmap bitmap, int quality, Bitmap.CompressFormat format, String prefex) {
        // The path is returned even if writing failed, since IOException is only logged.
        String imgPath;
        if(group)
            imgPath = FileUtils.getGroupImageDir() + UUID.randomUUID().toString() + "." + prefex;
        else
            imgPath = FileUtils.getImageDir(1) + UUID.randomUUID().toString() + "." + prefex;
        try {
            FileOutputStream out = new FileOutputStream(imgPath);
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgPath;
    }

    /**
     * Holds the decoded logo weakly so calls can share it while it can still be collected;
     * drawWatermark decodes it again when the reference is empty or the bitmap was recycled.
     */
    private static WeakReference<Bitmap> cachedWatermark;

    /**
     * 在截图上加水印
     */
    public static Bitmap addWatermark(Bitmap bitmap) {
        return drawWatermark(bitmap, null, null);
    }

    /**
     * Draws onto the given bitmap in place, so it must be mutable, and returns the same object; a
     * null bitmap is returned as is.
     */
    public static Bitmap drawWatermark(Bitmap bitmap, String text, String userqdid) {
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Bitmap watermark;
            if (cachedWatermark == null || cachedWatermark.get() == null || cachedWatermark.get().isRecycled()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;   //Note that if you don't set this, the watermark may be scaled according to the device's pixel density.
                watermark = BitmapFactory.decodeResource(QDApplication.getContext().getResources(), R.drawable.watermark_logo, options);
                cachedWatermark = new WeakReference<Bitmap>(watermark);
            } else {
                watermark = cachedWatermark.get();
            }

            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);

            // Sizes are defined for a 720-pixel-wide image and scaled by its width. Example: a
            // 1440-wide bitmap gives scale 0.5, so the logo is drawn at double size, 80 px from
            // the left edge with its bottom 80 px above the bottom edge.
            float scale = 720f/bitmap.getWidth();
            int iconWidth = watermark.getWidth();
            int iconHeight = watermark.getHeight();

            int textSize = (int) (22 / scale);
            p.setTextSize(textSize);

            Matrix m = new Matrix();
            if (scale != 1f) {  //need scale
                iconWidth = (int) (iconWidth / scale);
                iconHeight = (int) (iconHeight / scale);
                m.postScale(1 / scale, 1 / scale);
            }
            m.postTranslate(40 / scale, bitmap.getHeight() - 40 / scale - iconHeight);
            canvas.drawBitmap(watermark, m, null);
        }
        return bitmap;
    }

    public static Bitmap drawViewOnBitmap(Bitmap bitmap, View view) {
        float vWidth = view.getWidth();
        float vHeight = view.getHeight();
        // Fits the view inside the bitmap and centres it on the spare axis. Example: a 1000x500
        // view on an 800x800 bitmap gives scale min(0.8, 1.6) = 0.8 and a downward shift of (800 -
        // 400) / 2 = 200.
        float scale = Math.min((float) bitmap.getWidth() / vWidth, (float) bitmap.getHeight() / vHeight);
        float roundRatio = vWidth / vHeight;
        float dstRatio = ((float)bitmap.getWidth()) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        if (roundRatio != dstRatio) {
            if (roundRatio > dstRatio) { //view is relatively wider than the bitmap
                matrix.postTranslate(0, (bitmap.getHeight() - vHeight * scale) / 2);
            } else {
                matrix.postTranslate((bitmap.getWidth() - vWidth * scale) / 2, 0);
            }
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * save provided bitmap as jpeg file to storage
     * @return destFile, or "" if bmp is null
     */
    public static String saveJpeg(Bitmap bmp, String destFile) {
        // Any existing file is deleted first; destFile is returned even when writing fails, which
        // is only logged.
        if (bmp == null) return "";
        File file = new File(destFile);
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(destFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
            LogUtils.log(TAG, "write bmp failed");
        }
        return destFile;
    }

    /**
     * save provided bitmap to storage:
     * @return destFile
     */
    public static String saveBitmapToFile(Bitmap bmp, String destFile, int quality, Bitmap.CompressFormat format) {
        // Unlike saveJpeg there is no null check, so a null bmp throws inside the try, is caught,
        // and the path is still returned.
        File file = new File(destFile);
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(destFile);
            bmp.compress(format, quality, out);
            out.flush();
            out.close();
            System.out.println("saveBmp is here");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return destFile;
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        // A zero angle returns the same object; otherwise a new bitmap is made and the source is
        // left to the caller.
        if (angle == 0f) return source;
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    public static void displayCurrentUserAvatar(ImageView ivAvatar) {
        // Falls back to refreshing the session when no cached user exists; if that also gives
        // null, the boy placeholder is shown.
        UserInfo userInfo = UserSession.getCurrentUserInfo();
        if (userInfo == null) {
            userInfo = UserSession.refreshCurrentUserInfo();
        }
        boolean anonymous = false;
        if (anonymous) {
            ivAvatar.setImageBitmap(null);
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(userInfo.avatar, true, "avatar"), ivAvatar);
        } else {
            if (userInfo != null && UserInfo.isGirl(userInfo.gender)) {
                ivAvatar.setImageResource(R.drawable.global_default_girl_g);
            } else {
                ivAvatar.setImageResource(R.drawable.global_default_boy_g);
            }
        }
    }

    public static void applyFilter(Bitmap inputBitmap, String param) {
        LogUtils.log("FilterModel", "width:" + inputBitmap.getWidth() + ", height:" + inputBitmap.getHeight());
        // The callback must be registered before filtering so the native code can load images by
        // name through ImageLoadCallback; the result is written back into inputBitmap at intensity
        // 1.0.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(inputBitmap, param, 1.0f);
    }

    public static Bitmap getViewDrawingCache(View view, boolean needMeasure){
        if (needMeasure) {
            // Measures up to 1000 px wide with unbounded height and lays the view out at the
            // origin, so a freshly inflated view gets a size. The returned bitmap is the view's
            // own drawing cache.
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static String createQrCodeImage(Bitmap headPic, Object object) {
        Bitmap bitmap = null;
        LayoutInflater inflater = (LayoutInflater) QDApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.qrcode_save_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.group_header);
        imageView.setImageBitmap(headPic);
        ImageView qrCodeView = (ImageView) view.findViewById(R.id.qr_code_iv);
        TextView tip = ((TextView) view.findViewById(R.id.tip));
        // A user gets an add-friend tip; a group gets a tip with today's date. Any other object
        // leaves the QR view and tip as the layout defines them.
        if (object instanceof UserInfo) {
            bitmap = QRCodeUtils.getInstance().createUserQrBitmap(((UserInfo) object), null);
            tip.setText("用闪拍校园扫描上面的二维码，加我为闪拍校园好友");
        } else if (object instanceof GroupInfo) {
            bitmap = QRCodeUtils.getInstance().createGroupQrBitmap(((GroupInfo) object), null, true);
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            tip.setText("该闪拍群二维码将在" + simpleDateFormat.format(date) + "失效");

        }
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }

        view.buildDrawingCache();
        // The name uses the current second, so two calls within one second share a path and the
        // later file replaces the earlier one.
        String imgPath = FileUtils.getQrCodeDir() + System.currentTimeMillis()/1000 + "qrcode.png";
        Bitmap cacheBitmap = getViewDrawingCache(view, true);
        saveJpeg(cacheBitmap, imgPath);
        // Only the generated QR bitmap is recycled; the drawing cache belongs to the view and
        // headPic to the caller.
        if (bitmap != null) bitmap.recycle();
        return imgPath;
    }
}
