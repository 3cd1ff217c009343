/*
 * Builds watermarked share files and share strings for stories, routes story actions and URIs to
 * screens, and turns server user lists into story groups. Share files go to the image or video
 * cache under an MD5 name derived from the story URL. Each cache method encodes only when that
 * file is missing, so repeated shares reuse the first output. The throttled launch methods are
 * instance methods that share one timestamp on the lazily created singleton; every other method is
 * static.
 */
package com.lorvelix.story.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.gif.GifEncoder;
import com.lorvelix.model.ComponentListCache;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.story.model.MyStoryGroup;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.net.StoryMediaCache;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.activity.NewUGCEditActivity;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.HashUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.lorvelix.utils.router.UrlRouter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

import pl.droidsonroids.gif.GifDrawable;

public class StoryShareUtil {
    /**
     * Created by getInstance; it carries lastClickTime for the throttled launch methods.
     */
    private static StoryShareUtil instance;

    /**
     * Looks up where StoryMediaCache stores the key and reports whether that file exists.
     */
    public static boolean isCached(String key) {
        StoryMediaCache mCache = new StoryMediaCache();
        String path = mCache.getCachePath(key);
        return fileExists(path);
    }

    public static boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            filePath = filePath.replaceFirst("file://", "");
            File file = new File(filePath);
            if (file != null && file.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteLocalFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            filePath = filePath.replaceFirst("file://", "");
            return FileUtils.deleteFile(filePath);
        }
        return false;
    }

    /**
     * Hashes the URL with "_60" for photos and "_100" otherwise, matching the JPEG quality used in
     * cacheBitmap, so one URL saved at both qualities gets two names. If hashing throws, the trace
     * is printed and the initial value is returned.
     */
    private static String buildCacheName(String url, boolean isPhoto) {
        String md5Key = "";
        try {
            md5Key = HashUtils.md5(url + (isPhoto ? "_60" : "_100"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Key;
    }

    public static String getJpegPath(String url, boolean isPhoto) {
        return FileUtils.getImageCacheDir() + buildCacheName(url, isPhoto) + ".jpeg";
    }

    public static String getVideoPath(String url) {
        return FileUtils.getVideoCacheDir() + buildCacheName(url, false) + ".mp4";
    }

    /**
     * Video and GIF names both use the non-photo suffix, so for one URL the GIF shares its hash
     * with the MP4 and the quality-100 JPEG. It differs from that JPEG only by extension in the
     * same directory.
     */
    public static String getGifPath(String url) {
        return FileUtils.getImageCacheDir() + buildCacheName(url, false) + ".gif";
    }

    /**
     * The watermark and compression run only when no file exists at the path; an existing file is
     * returned untouched.
     */
    public static String cacheBitmap(Bitmap bitmap, String url, boolean isPhoto) {
        String path = getJpegPath(url, isPhoto);
        if (!fileExists(path)) {
            bitmap = ImageUtils.addWatermark(bitmap);
            ImageUtils.saveBitmapToFile(bitmap, path, isPhoto ? 60 : 100, Bitmap.CompressFormat.JPEG);
        }
        return path;
    }

    public static String cacheVideo(String videoPath, Bitmap bitmap, String url) {
        String path = getVideoPath(url);
        // The watermark canvas from buildShareFile is passed to the native encoder together with
        // the MIX blend mode; nothing is rendered when the output file already exists.
        if (!fileExists(path)) {
            CGEFFmpegNativeLibrary.generateVideoWithFilter(path, videoPath, null, 1, bitmap, CGENativeLibrary.TextureBlendMode.CGE_BLEND_MIX, 1f, false);
        }
        return path;
    }

    public static String cacheGif(String gifPath, String url, String jid, String nick) {
        String path = getGifPath(url);
        // An existing GIF at the cache path is reused; otherwise encodeGifFrames writes it, and
        // its return value is ignored here.
        if (!fileExists(path)) {
            encodeGifFrames(gifPath, path, jid, nick);
        }
        return path;
    }

    /**
     * 编码 gif
     */
    public static String encodeGifFrames(String gifpath, String savePath, String jid, String nick) {
        // Stays null when the source GIF cannot be opened or the output file is missing after
        // encoding; otherwise it becomes the absolute save path.
        String path = null;
        GifDrawable gifFromFile = null;
        try {
            gifFromFile = new GifDrawable(gifpath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap[] bitmaps = new Bitmap[0];
        if (gifFromFile != null) {
            // All frames are pulled out before the drawable is recycled, since the watermark and
            // encoding passes below work only on this bitmap array.
            int numberOfFrames = gifFromFile.getNumberOfFrames();
            bitmaps = new Bitmap[numberOfFrames];
            for (int i = 0; i < numberOfFrames; i++) {
                Bitmap image = gifFromFile.seekToFrameAndGet(i);
                bitmaps[i] = image;
            }
            if (gifFromFile != null) {
                gifFromFile.recycle();
            }
        }

        if (gifFromFile == null || bitmaps.length < 0)
            return path;

        Bitmap[] bitmapsWithText = new Bitmap[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap image = bitmaps[i];
            image = ImageUtils.drawWatermark(image, jid, nick);
            bitmapsWithText[i] = image;
        }

        File targetFile = new File(savePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Every frame is written with the same delay setting of 180, so the source GIF's own frame
        // timing is not carried over.
        GifEncoder localGifEncoder = new GifEncoder();
        localGifEncoder.setRepeat(0);
        localGifEncoder.setDelay(180);
        localGifEncoder.start(fos);

        for (Bitmap bitmap : bitmapsWithText) {
            localGifEncoder.addFrame(bitmap);
        }
        localGifEncoder.finish();
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The returned path is taken from the file on disk rather than assumed from savePath.
        if (targetFile.exists()) {
            path = targetFile.getAbsolutePath();
        }
        return path;
    }

    //创建分享所需的图片或视频
    public static String buildShareFile(StoryShareLayout.Operation operation, StoryInfo story) {
        String shareFilePath = null;
        String resPath = story.localResPath;
        if (resPath.startsWith("file://"))
            resPath = resPath.replaceFirst("file://", "");
        String nick = story != null && story.userInfo != null ? story.userInfo.name : null;
        if (story.isPhoto()) {
            // copy with true yields a mutable RGB_565 bitmap; with isPhoto true it is saved at
            // JPEG quality 60.
            Bitmap mBitmap = ImageUtils.decodeSampledFile(resPath).copy(Bitmap.Config.RGB_565, true);
            shareFilePath = cacheBitmap(mBitmap, story.res, true);
        } else if (story.isVideo()) {
            // Videos get a blank 720x1280 canvas that carries only the jid and nick watermark and
            // is passed to cacheVideo. A story that is none of photo, video or GIF yields null.
            Bitmap bgBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_4444);
            bgBitmap = ImageUtils.drawWatermark(bgBitmap, story.jid, nick);
            shareFilePath = cacheVideo(resPath, bgBitmap, story.res);
        } else if (story.isGif()) {
            shareFilePath = cacheGif(resPath, story.res, story.jid, nick);
        }
        return shareFilePath;
    }

    public static String buildShareTitle(StoryShareLayout.Operation operation, StoryInfo story) {
        // Default title used when story is null; when a user name exists, it is replaced by
        // "name的" before the media phrase is added. For a video by A shared to PYQ with jid 123,
        // the result is "A的闪拍视频，点击播放！闪拍号：123".
        String shareStr = "点击查看闪拍";

        if (story != null) {
            // 拼上 名称的..., 图片/视频, 闪拍号
            if (story.userInfo != null && !TextUtils.isEmpty(story.userInfo.name)) {
                shareStr = story.userInfo.name + "的";
            }
            if (story.isVideo()) {
                shareStr = shareStr + "闪拍视频，点击播放";
            } else if (story.isPhoto()) {
                shareStr = shareStr + "闪拍照片，点击查看";
            }
            if (operation == StoryShareLayout.Operation.ShareToPYQ && !TextUtils.isEmpty(story.jid)) {
                shareStr += "！闪拍号：" + story.jid;
            }
        }
        // String.replace changes every occurrence, so for Weibo each 闪拍 becomes #闪拍#, e.g. the
        // default title becomes "点击查看#闪拍#".
        if (operation == StoryShareLayout.Operation.ShareToWB) {
            shareStr = shareStr.replace("闪拍", "#闪拍#");
        }
        return shareStr;
    }

    //创建分享所需的文本
    public static String buildShareText(StoryInfo story) {
        // For a photo by A with jid 9 this builds "分享A的#闪拍#照片，闪拍号：9"; the jid is appended only for
        // photos.
        String shareStr = "分享#闪拍#";
        if (story != null) {
            if (story.userInfo != null && !TextUtils.isEmpty(story.userInfo.name)) {
                shareStr = "分享" + story.userInfo.name + "的";
            }
            if (story.isVideo()) {
                shareStr = shareStr + "#闪拍#视频";
            } else if (story.isPhoto()) {
                shareStr = shareStr + "#闪拍#照片";
                if (!TextUtils.isEmpty(story.jid)) {
                    shareStr += "，闪拍号：" + story.jid;
                }
            }
        }
        return shareStr;
    }

    public static String buildShareDescription(StoryShareLayout.Operation operation, StoryInfo story) {
        // Falls back to the default prompt when story or its jid is missing.
        return story == null || TextUtils.isEmpty(story.jid) ? "点击查看闪拍" : "闪拍号：" + story.jid;
    }

    public static boolean isShareable(StoryShareLayout.Operation operation, StoryInfo story) {
        return false;
    }

    /**
     * Passes a null h5Url, so action -1 does nothing through this overload.
     */
    public static void openStoryAction(Context context, String action, String url, String text, String blacklist) {
        openStoryAction(context, action, url, text, blacklist, null);
    }

    // 按 action 类型跳转
    public static void openStoryAction(Context context, String action, String url, String text, String blacklist, String h5Url) {
        // A null or non-numeric action fails to parse and leaves type at 0, which opens url in the
        // web view.
        int type = 0;
        try {
            type = Integer.parseInt(action);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Type -1 is the only case driven by h5Url, and it returns whatever url holds.
        if (type == -1) {
            if (!TextUtils.isEmpty(h5Url))
                StoryWebViewActivity.open(context, h5Url);
            return;
        }

        // Every remaining type needs a url; types other than 0, 2, 3 and 4 fall through the switch
        // without action.
        if (TextUtils.isEmpty(url))
            return;

        switch (type) {
            case 0://打开url
                StoryWebViewActivity.open(context, url);
                break;
            case 2://某个JID
                ProfileActivity.start(context, url, null);
                break;
            case 3://某个组件
                // With a loaded component list, only a matching appid is opened and a miss does
                // nothing; without a list, a native entry is built from url alone.
                if (ComponentListCache.getInstance().getComponentList() != null && ComponentListCache.getInstance().getComponentList().list != null) {
                    // 列表存在时只在列表中查找，找不到则不跳转
                    List<AppListResult.ComAppInfo> apps = ComponentListCache.getInstance().getComponentList().list;
                    for (AppListResult.ComAppInfo info : apps) {
                        if (url.equals(info.appid)) {
                            ComponentUtil.jump(context, info);
                            break;
                        }
                    }
                    break;
                }
                AppListResult.ComAppInfo info = new AppListResult.ComAppInfo();
                info.appid = url;
                info.type = "native";
                ComponentUtil.jump(context, info);
                break;
            case 4:
                if ("1".equals(blacklist)) {
                    StoryWebViewActivity.open(context, url);
                } else {
                    StoryWebViewActivity.open(context, url);
                }

                break;
        }
    }

    public static synchronized StoryShareUtil getInstance() {
        if (null == instance) {
            instance = new StoryShareUtil();
        }
        return instance;
    }

    /**
     * Web URIs open in the story web view, other URIs go to UrlRouter when it can handle them, and
     * the rest are ignored.
     */
    public static void openUri(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri uriObj = Uri.parse(uri);
            if (UrlRouter.getInstance().isWebUri(uriObj))
                StoryWebViewActivity.open(context, uri);
            else if (UrlRouter.getInstance().canHandle(uriObj)) {
                UrlRouter.getInstance().handle(uriObj, context);
            }
        }
    }

    public void startActivityThrottled(Activity activity, Intent intent, int requestCode) {
        // lastClickTime is updated even when the launch is skipped, so taps 800 ms apart keep
        // being suppressed. A launch needs more than 1000 ms since the previous call.
        long now = SystemClock.uptimeMillis();
        long mCurTime = now - lastClickTime;
        lastClickTime = now;
        if (mCurTime > 1000) {
            // A negative requestCode launches without expecting a result.
            if (requestCode >= 0)
                activity.startActivityForResult(intent, requestCode);
            else
                activity.startActivity(intent);
        }
    }

    /**
     * Shared by both throttled methods, so calling one also blocks the other for the next second.
     * It starts at 0, which lets the first call through once uptime exceeds 1000 ms.
     */
    private long lastClickTime;

    public void openPuzzleEditorThrottled(Context context, SimpleStoryInfo storyInfo) {
        long now = SystemClock.uptimeMillis();
        long mCurTime = now - lastClickTime;
        lastClickTime = now;
        if (mCurTime > 1000) {
            openPuzzleEditor(context, storyInfo);
        }
    }

    /**
     * Opens the camera screen in mode 5, with an intent for NewUGCEditActivity under
     * "pedding_intent" and the story under "puzzle_story". context must be an Activity because of
     * the cast after launch.
     */
    public static void openPuzzleEditor(Context context, SimpleStoryInfo storyInfo) {
        Intent intent = new Intent(context, NewUGCCameraActivity.class);
        intent.putExtra("mode", 5);
        intent.putExtra("pedding_intent", new Intent(context, NewUGCEditActivity.class));
        intent.putExtra("puzzle_story", storyInfo);
        context.startActivity(intent);
        ActivityTransitions.noTransition((Activity) context);
    }

    public static StoryGroup buildUserGroup(StoryUserInfo mStoryUserInfo) {
        StoryGroup group = null;
        // Each unread StoryInfo is updated in place with the index type and a back-reference to
        // its user, so the caller's objects change; null input gives null.
        if (mStoryUserInfo != null) {
            List<StoryInfo> storyInfos = new ArrayList<>();
            for (StoryInfo storyInfo : mStoryUserInfo.unreadStoryList) {
                storyInfo.indexType = 1;//1表示未读
                storyInfo.mStoryUserInfo = mStoryUserInfo;
                storyInfos.add(storyInfo);
            }
            group = new UserStoryGroup(mStoryUserInfo.userInfo.name, storyInfos, mStoryUserInfo.time, mStoryUserInfo);
        }
        return group;
    }

    /**
     * Builds one UserStoryGroup per user in list order, the same way as buildUserGroup; a null
     * list gives an empty list, not null.
     */
    public static List<StoryGroup> toStoryGroups(List<StoryUserInfo> userInfoList) {
        List<StoryGroup> storyGroups = new ArrayList<>();
        if (userInfoList != null) {
            for (int i = 0; i < userInfoList.size(); i++) {
                StoryUserInfo userInfo = userInfoList.get(i);
                List<StoryInfo> storyInfos = new ArrayList<>();
                for (StoryInfo storyInfo : userInfo.unreadStoryList) {
                    storyInfo.indexType = 1;//1表示未读
                    storyInfo.mStoryUserInfo = userInfo;
                    storyInfos.add(storyInfo);
                }
                storyGroups.add(new UserStoryGroup(userInfo.userInfo.name, storyInfos, userInfo.time, userInfo));
            }
        }
        return storyGroups;
    }

    /**
     * Like toStoryGroups, but it sets indexType 0 and builds MyStoryGroup without the user object;
     * the stories still come from unreadStoryList.
     */
    public static List<StoryGroup> toStoryHistory(List<StoryUserInfo> userInfoList) {
        List<StoryGroup> storyGroups = new ArrayList<>();
        if (userInfoList != null) {
            for (int i = 0; i < userInfoList.size(); i++) {
                StoryUserInfo userInfo = userInfoList.get(i);
                List<StoryInfo> storyInfos = new ArrayList<>();
                for (StoryInfo storyInfo : userInfo.unreadStoryList) {
                    storyInfo.indexType = 0;
                    storyInfo.mStoryUserInfo = userInfo;
                    storyInfos.add(storyInfo);
                }
                storyGroups.add(new MyStoryGroup(userInfo.userInfo.name, storyInfos, userInfo.time));
            }
        }
        return storyGroups;
    }

    /**
     * 小于1万的正常显示 例如 123 > 123
     * 大于等于1万以w为单位，保留一位小数，小数为0时省略 例如 12345 > 1.2w，20000 > 2w
     *
     * @param count
     * @return
     */
    public static String formatCount(int count) {
        String countStr = String.valueOf(count);
        if (count >= 10000) {
            // Integer division truncates instead of rounding: 19999 gives 19 % 10 = 9 and prints
            // "1.9w". Negative counts are returned as plain digits.
            int decimalNum = (count / 1000) % 10; //取小数位
            //小数位不为0 例如 12345 1.2w
            if(decimalNum != 0){
                countStr = count / 10000 + "." + decimalNum + "w";
            }else{
                countStr =  count / 10000 + "w";
            }
        }
        return countStr;
    }

    /**
     * Orders StoryInfo objects by ctime using its compareTo; the no-argument constructor keeps
     * ascending order.
     */
    public static class StoryInfoComparator implements Comparator {
        private boolean ascending = true;

        public StoryInfoComparator() {
        }

        /**
         * Constructor.
         *
         * @param ascending Set to true to sort in ascending order. Otherwise set to false.
         */
        public StoryInfoComparator(boolean ascending) {
            this.ascending = ascending;
        }

        public int compare(Object a, Object b) {
            int mRetCode = 0;
            StoryInfo mAStoryInfo = ((StoryInfo) a);
            StoryInfo mBStoryInfo = ((StoryInfo) b);
            mRetCode = mAStoryInfo.ctime.compareTo(mBStoryInfo.ctime);
            if (!ascending) {
                // Descending order negates the ctime comparison result.
                return 0 - mRetCode;
            }
            return mRetCode;
        }
    }

}
