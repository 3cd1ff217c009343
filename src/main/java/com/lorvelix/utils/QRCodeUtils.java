/*
 * Builds QR payload URLs for users and groups and renders them to bitmaps with ZXing, optionally
 * adding a centred logo and saving a JPEG copy. It also decodes QR codes from bitmaps or camera
 * YUV frames. A lazily created singleton owns one MultiFormatReader that both decode paths share.
 * The singleton also owns a background HandlerThread whose QrDecodeHandler calls decodeYuv and
 * hands any text to callback on that thread. getInstance must run before the handler is used,
 * because it creates and starts the thread. Group payloads embed the current user's jid and a
 * per-call seconds timestamp, so calls in different seconds give different codes.
 */
package com.lorvelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {

    /**
     * Shared singleton that QrDecodeHandler reads directly; it is non-null once getInstance has
     * run.
     */
    static QRCodeUtils instance;

    public HandlerThread workThread;
    public Handler handler;
    /**
     * One reader is reused by decode and decodeYuv, and each of them resets it in finally after
     * every attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();
    /**
     * These base URLs are read from CampusUrls once, in the static initializer, when the class
     * loads.
     */
    public static String groupQrDir = CampusUrls.getCampusUrl() + "QRCode/privategroup/";
    public static String userQrDir = CampusUrls.getCampusUrl() + "QRCode/user/";
    long lastTime = 0;

    /**
     * Set by callers; QrDecodeHandler drops decoded text while this is null.
     */
    ResultCallback callback;

    public interface ResultCallback {
        public void onResult(String str);
    }

    /**
     * Each call creates whichever part is absent: the instance, the qrdecoder thread, the thread's
     * start, and the handler bound to that thread's Looper. getLooper waits until the started
     * thread has a Looper.
     */
    public static QRCodeUtils getInstance() {
        synchronized (QRCodeUtils.class) {
            if (instance == null) {
                instance = new QRCodeUtils();
            }

            if (instance.workThread == null) {
                instance.workThread = new HandlerThread("qrdecoder");
            }
            if (!instance.workThread.isAlive()) instance.workThread.start();
            if (instance.handler == null) {
                instance.handler = new QrDecodeHandler(instance.workThread.getLooper());
            }
            return instance;
        }
    }


    /**
     * A UserInfo maps to userQrDir plus its jid, and a GroupInfo maps to
     * groupQrDir/currentJid/seconds/encodedContent. Any other object, including null, yields the
     * bare campus URL.
     */
    public String getQrCodePath(Object object) {
        String storePath = CampusUrls.getCampusUrl();
        if (object instanceof UserInfo) {
            storePath = userQrDir + ((UserInfo) object).jid;
        }else if(object instanceof GroupInfo){
            // Integer division drops the milliseconds, e.g. 12345678 ms becomes "12345". The same
            // string is keyed into the content and also placed in the path.
            String timeStr = ""+System.currentTimeMillis()/1000l; //将结果转化成秒
            String privateGroupCode = buildGroupQrContent((GroupInfo)object, timeStr);
            storePath = groupQrDir + UserSession.getCurrentUser().jid + "/" + timeStr + "/" + privateGroupCode;
        }
        return storePath;
    }


    /**
     * Copies the bitmap's ARGB pixels into an RGBLuminanceSource, binarizes them with
     * HybridBinarizer and decodes with a UTF-8 hint. A null bitmap or no code found yields null;
     * other runtime exceptions propagate.
     */
    public Result decode(Bitmap bitmap) {
        Result result = null;
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            if (source != null) {
                BinaryBitmap binarycijtp = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); //设置二维码内容的编码
                    result = reader.decode(binarycijtp, hints);
                } catch (ReaderException e) {
                    result = null;
                } finally {
                    reader.reset();
                }
            }
        }
        return result;
    }

    /**
     * Treats the first width*height bytes of yuvData as luminance over the full, unmirrored frame
     * and decodes with a GBK hint. Any exception is swallowed and yields null.
     */
    public Result decodeYuv(byte[] yuvData, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false);
        if (source != null) {
            BinaryBitmap binarycijtp = new BinaryBitmap(new HybridBinarizer(source));
            try {
                Map<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                hints.put(DecodeHintType.CHARACTER_SET, "GBK"); //设置二维码内容的编码
                result = reader.decode(binarycijtp, hints);
            } catch (Exception e) {
            } finally {
                reader.reset();
            }
        }
        return result;
    }


    /**
     * Same payload as getQrCodePath for a GroupInfo, rendered at 332x332 with a transparent
     * background. Running out of memory yields null instead of throwing.
     */
    public Bitmap createGroupQrBitmap(GroupInfo info, String path, boolean isRc4) {
        String timeStr = ""+System.currentTimeMillis()/1000l; //将结果转化成秒
        String result = buildGroupQrContent(info, timeStr);
        String storePath = QRCodeUtils.groupQrDir + UserSession.getCurrentUser().jid + "/" + timeStr+ "/" + result;
        Bitmap bm = null;
        try {
            bm = encodeQr(storePath, 332, 332, path, isRc4);
        } catch (OutOfMemoryError e) {
        }
        return bm;
    }

    /**
     * The key is CharClassUtil.md5 of "jid:seconds:pwd" for the current user. It is applied
     * through Rc4Cipher.decrypt to the bytes of "QRCode_" plus group_id, and the output is
     * Base64-encoded, then URL-encoded so it can sit in a path segment.
     */
    public String buildGroupQrContent(GroupInfo info,String timeStr){
        String encodeContent = UserSession.getCurrentUser().jid + ":" + timeStr + ":" +UserSession.getCurrentUser().pwd;
        LogUtils.log("EncodeEncryptedString", "StringUtil.MD5Encode:"+ CharClassUtil.md5(encodeContent));
        LogUtils.log("EncodeEncryptedString", "info.group_id:"+info.group_id);
        String content = Base64Utils.encode(Rc4Cipher.decrypt(ByteUtils.toBytes("QRCode_" + info.group_id), CharClassUtil.md5(encodeContent)));
        String encoded;
        try {
            encoded = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encoded = null;
        }
        // If URL-encoding fails, the raw Base64 text is returned instead.
        if (encoded != null) {
            content = encoded;
        }
        LogUtils.log("EncodeEncryptedString", content);
        return content;
    }

    public Bitmap createUserQrBitmap(UserInfo info, String path) {
        String storePath = QRCodeUtils.userQrDir + info.jid;
        Bitmap bm = null;
        try {
            bm = encodeQr(storePath, 332, 332, path, true);
        } catch (OutOfMemoryError e) {
        }
        return bm;
    }

    /**
     * A null info or jid returns null before any encoding; unlike the two-argument overload, this
     * path uses the logo-adding encodeQr.
     */
    public Bitmap createUserQrBitmap(UserInfo info, String path, int width, int height,int bgColor) {
        if(info==null || info.jid==null) return null;
        String storePath = QRCodeUtils.userQrDir + info.jid;
        Bitmap bm = null;
        try {
            bm = encodeQr(storePath, width, height, path, true,bgColor);
        } catch (OutOfMemoryError e) {
        }
        return bm;
    }

    /**
     * Requests a matrix four times the given size with error correction level Q, e.g. 332 becomes
     * 1328 pixels per side. Set modules get one of two opaque colours chosen by isRc4, and the
     * rest stay fully transparent in an ARGB_4444 bitmap. A WriterException returns null; a
     * non-empty path also saves the bitmap through ImageUtils.saveJpeg.
     */
    public Bitmap encodeQr(String str, int width, int height, String path, boolean isRc4) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hints.put(EncodeHintType.CHARACTER_SET, "GBK");
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width * 4, height * 4, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? (isRc4 ? 0xFF333333 : 0xFF8A8A8A) : 0x00000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (path != null && path.length() > 0) {
            ImageUtils.saveJpeg(bitmap, path);
        }
        return bitmap;
    }


    /**
     * Differs from the five-argument version in three ways: unset modules take backgroundColor,
     * the bitmap is ARGB_8888, and the pr_code_logo drawable is drawn in the centre before the
     * optional save, so a saved file includes the logo.
     */
    public Bitmap encodeQr(String str, int width, int height, String path, boolean isRc4, int backgroundColor) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hints.put(EncodeHintType.CHARACTER_SET, "GBK");
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width * 4, height * 4, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? (isRc4 ? 0xFF333333 : 0xFF8A8A8A) : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        //二维码添加logo
        Bitmap logo = BitmapFactory.decodeResource(QDApplication.getContext().getResources(), R.drawable.pr_code_logo);
        bitmap = overlayLogo(bitmap, logo);

        if (path != null && path.length() > 0) {
            ImageUtils.saveJpeg(bitmap, path);
        }
        return bitmap;
    }


    /**
     * 用于二维码图片添加logo
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        // Returns null for a null or zero-sized bitmap and the bitmap itself for a null or
        // zero-sized logo. Otherwise it returns a new ARGB_4444 copy with the logo on top, or null
        // if drawing throws.
        Bitmap result = null;
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            result = bitmap;
        } else {
            // 获取图片bitmap的宽高
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            // 获取logo图片的宽高
            int lWidth = logo.getWidth();
            int lHeight = logo.getHeight();

            if (bWidth == 0 || bHeight == 0) {
                result = null;
            } else {
                if (lWidth == 0 || lHeight == 0) {
                    result = bitmap;
                } else {
                    //制定图片 计算缩放比例
                    float scaleSize = 1f * bWidth / 3 / lWidth;
                    result = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_4444);
                    try {
                        Canvas canvas = new Canvas(result);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        // The QR is drawn first, unscaled. Scaling about the centre before drawing
                        // the logo at centred, unscaled coordinates keeps the logo centred after
                        // scaling.
                        canvas.scale(scaleSize, scaleSize, bWidth / 2, bHeight / 2);
                        canvas.drawBitmap(logo, (bWidth - lWidth) / 2, (bHeight - lHeight) / 2, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                    } catch (Exception e) {
                        e.getStackTrace();
                        result = null;
                    }
                }
            }
        }
        return result;
    }
}
