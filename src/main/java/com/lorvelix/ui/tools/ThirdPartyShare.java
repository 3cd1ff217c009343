/*
 * Static entry points that share images, links and text to WeChat, QQ, Qzone and Weibo through the
 * SDK objects held by ThirdPartyAuthManager. WeChat shares build a WXMediaMessage with a thumbnail
 * and send a SendMessageToWX request to either the chat session scene or the timeline scene. QQ
 * and Qzone shares pack their fields into a Bundle and post a Runnable to the main thread, where
 * the Tencent API is called. Weibo uploads use the stored access token and run SSO authorization
 * first when the session is invalid. The static ssoHandler set by authorizeWeibo must receive the
 * host activity's results through onActivityResult.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.utils.BlurUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThirdPartyShare {

    public interface ShareCallback {
        void onComplete();

        void onError();

        void onCancel();
    }


    /**
     * Created for each authorization, bound to the Activity and AuthInfo passed in at that time.
     */
    private static SsoHandler ssoHandler;

    /**
     * 微信分享
     */

    public static boolean isWeixinInstalled() {
        // Queries the WeChat API held by ThirdPartyAuthManager, so that API must be set up before
        // this is called.
        return ThirdPartyAuthManager.getInstance().getWxApi().isWXAppInstalled();
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }


    /**
     * The host activity must forward its onActivityResult here so the latest SSO authorization can
     * finish. Before any authorization, this does nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Lists every launcher activity and matches when its package name contains the given text, so
     * a package whose name only begins with that text also counts. The loop does not stop early,
     * which leaves the result unchanged.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        boolean ret = false;
        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.packageName.contains(packageName)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Sends the image file to a WeChat chat session with a thumbnail built from the same file. A
     * null context does nothing, and a missing file shows a toast instead.
     */
    public static void shareImageToWeixin(final Context context, final String imagePath) {
        if (context == null) {
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.thumbData = createThumbnailBytes(imagePath);
        // thumbData is not null here: createThumbnailBytes returns null only for an empty or
        // missing path, and both cases have already returned above.
        LogUtils.log("WLTest", "thumb size:" + msg.thumbData.length);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ThirdPartyAuthManager.getInstance().getWxApi().sendReq(req);
    }

    public static void shareImageToWeixinTimeline(Context context, String imagePath) {
        if (context == null) {
            return;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);
        final byte[] thumbData = createThumbnailBytes(imagePath);
        LogUtils.log("WLTest", "thumb size:" + thumbData.length);
        // Timeline variant: the title and description are empty, and the transaction id comes from
        // generateTransaction instead of the "img" prefix.
        sendWeixinTimelineMessage(context, imgObj, "", "", thumbData);
    }

    /**
     * The Tencent call is made later on the main thread by QqShareTask; a null activity skips the
     * share.
     */
    public static void shareImageToQq(final Activity activity, final String imagePath) {
        if (activity != null) {
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", imagePath);
            params.putString("appName", "闪拍校园");
            params.putInt("req_type", 5);
            params.putInt("cflag", 0);
            ThreadUtils.postOnMain(new QqShareTask(activity, params));
        }
    }

    /**
     * The session and timeline senders differ only in the scene they pass to
     * sendWeixinMediaMessage.
     */
    public static void sendWeixinMessage(Context context, WXMediaMessage.IMediaObject mediaObject, String title,
            String description, byte[] thumbBytes) {
        sendWeixinMediaMessage(context, mediaObject, SendMessageToWX.Req.WXSceneSession, thumbBytes, title,
                description);
    }

    public static void sendWeixinTimelineMessage(Context context, WXMediaMessage.IMediaObject mediaObject, String title,
            String description, byte[] thumbBytes) {
        sendWeixinMediaMessage(context, mediaObject, SendMessageToWX.Req.WXSceneTimeline, thumbBytes, title,
                description);
    }

    /**
     * Returns null for an empty path or a missing file. Otherwise it decodes the image with a 120
     * by 120 target and compresses it to bytes.
     */
    public static byte[] createThumbnailBytes(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            Bitmap bitmap = ImageUtils.decodeBitmapForSize(imagePath, 120, 120);
            return bitmapToBytes(bitmap);
        }
        return null;
    }

    public static byte[] createBlurredThumbnailBytes(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            Bitmap bitmap = ImageUtils.decodeBitmapForSize(imagePath, 120, 120);
            // Blurs the decoded thumbnail with BlurUtils before compressing it; the same null
            // rules apply.
            Bitmap blurred = BlurUtils.blur(bitmap, 15, true);
            return bitmapToBytes(blurred);
        }
        return null;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // Util.bmpToByteArray from the WeChat SDK does the compression, and the size is logged on
        // every call.
        byte[] bitmapBytes = Util.bmpToByteArray(bitmap, true);
        LogUtils.log("WLTest", "thumb size:" + bitmapBytes.length);
        return bitmapBytes;
    }

    public static byte[] resourceToThumbnailBytes(int resourceId) {
        Bitmap bitmap = null;
        // Resource ids of 0 or below return null. Otherwise the resource is decoded through the
        // application context and scaled down toward 120 by 120.
        if (resourceId > 0) {
            bitmap = ImageUtils.scaleDownBitmap(BitmapFactory.decodeResource(QDApplication.getContext()
                    .getResources(), resourceId), 120, 120);
            return bitmapToBytes(bitmap);
        }
        return null;
    }


    /**
     * Common WeChat sender: a null context aborts, and otherwise the context is not used. The
     * request goes to whichever scene is passed in.
     */
    private static void sendWeixinMediaMessage(Context context, WXMediaMessage.IMediaObject mediaObject, int scene,
            byte[] thumbBytes, String title, String description) {
        if (context == null) {
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // An empty prefix makes generateTransaction return only the current milliseconds as text.
        req.transaction = generateTransaction("");
        req.message = msg;
        req.scene = scene;
        ThirdPartyAuthManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 微博分享
     */
    static class WeiboStatusApi extends StatusesAPI {
        /**
         * Status API bound to the given app key and token; mAppKey from the superclass is reused
         * when building parameters.
         */
        public WeiboStatusApi(Context context, String appKey, Oauth2AccessToken accessToken) {
            super(context, appKey, accessToken);
        }

        /**
         * Posts a status with an optional picture to the upload endpoint asynchronously, reporting
         * to listener. The file is read one byte at a time while available() reports data left.
         * The filled ByteArrayOutputStream itself, not a byte array, is stored under "pic". A
         * missing file or a read error leaves the picture out, and the request is still sent.
         */
        public void uploadStatusWithPic(String content, String picPath, String lat, String lon, RequestListener listener) {
            WeiboParameters params = buildStatusParams(content, lat, lon);

            File file = new File(picPath);
            if (file.exists()) {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(inputStream.available());
                    while (inputStream.available() > 0) {
                        out.write(inputStream.read());
                    }
                    out.flush();
                    params.getParams().put("pic", out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            requestAsync("https://api.weibo.com/2/statuses/upload.json", params, "POST", listener);
        }

        /**
         * status is always set; long and lat are added only when non-empty, so a lone latitude is
         * sent without a longitude.
         */
        private WeiboParameters buildStatusParams(String content, String lat, String lon) {
            WeiboParameters params = new WeiboParameters(mAppKey);
            params.put("status", content);
            if (!TextUtils.isEmpty(lon)) {
                params.put("long", lon);
            }
            if (!TextUtils.isEmpty(lat)) {
                params.put("lat", lat);
            }
            return params;
        }
    }

    /**
     * Passes the API and the arguments to LocationShareTask and starts it; a null context skips
     * the upload.
     */
    static void uploadWeiboStatus(Context context, String content, String picPath, Oauth2AccessToken accessToken, RequestListener listener) {
        if (context != null) {
            WeiboStatusApi api = new WeiboStatusApi(context, "YOUR_WEIBO_APP_KEY", accessToken);
            new LocationShareTask(api, content, picPath, listener).start();
        }
    }

    /**
     * With a valid stored token, the upload starts at once. Otherwise an Activity context runs
     * Weibo authorization, with a WeiboAuthUploadCallback that carries the content and picture
     * path. Any other context does nothing.
     */
    public static void shareWeiboStatus(Context context, String content, String picPath, RequestListener listener) {
        Oauth2AccessToken accessToken = TokenStore.getAccessToken(QDApplication.getInstance());
        boolean isSessionValid = accessToken.isSessionValid();
        if (!isSessionValid) {
            if (context instanceof Activity) {
                authorizeWeibo((Activity) context, new WeiboAuthUploadCallback(context, listener, content, picPath));
            }
        } else {
            uploadWeiboStatus(context, content, picPath, accessToken, listener);
        }
    }

    /**
     * @param context
     *            请求发起的context
     * @param imageObj
     *            要分享的图片对象
     * @param textObj
     *            要分享的文本对象
     * @param mediaObj
     *            要分享的视频或音乐对象
     * @param authListener
     *            微博认证授权回调
     */
    public static void shareWeiboMultiMessage(Context context, ImageObject imageObj, TextObject textObj,
            BaseMediaObject mediaObj, WeiboAuthListener authListener) {
        // A null context returns early; otherwise the context must be an Activity, because it is
        // cast for sendRequest. Null parts are left unset on the message, and an empty token is
        // sent when none is stored.
        if (context == null) {
            return;
        }
        WeiboMultiMessage ms = new WeiboMultiMessage();// 初始化微博的分享消息
        if (imageObj != null) {
            ms.imageObject = imageObj;
        }
        if (textObj != null) {
            ms.textObject = textObj;
        }
        if (mediaObj != null) {
            ms.mediaObject = mediaObj;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = ms;

        AuthInfo info = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = TokenStore.getAccessToken(QDApplication.getInstance());
        String token = accessToken != null ? accessToken.getToken() : "";
        ThirdPartyAuthManager.getInstance().getWeiboApi()
                .sendRequest((Activity) context, request, info, token, new WeiboAuthForwarder(authListener));
    }

    /**
     * A null prefix gives only the current milliseconds. Otherwise the prefix is prepended, so
     * "img" gives "img" followed by the milliseconds.
     */
    private static String generateTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * Each call replaces the static ssoHandler, so only the latest authorization receives the
     * results forwarded by onActivityResult. The callback is wrapped in SessionAuthListener
     * together with the activity.
     */
    public static void authorizeWeibo(final Activity activity, final WeiboAuthListener callback) {
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(activity, authInfo);
        SessionAuthListener sessionAuthListener = new SessionAuthListener(activity, callback);
        ssoHandler.authorize(sessionAuthListener);
    }

    /**
     * QQ分享
     */

    public static void shareLocalImageToQq(final Activity activity, final String imagePath, final String title, final String description) {
        // The image path, title and summary go into the bundle only when non-empty. The share runs
        // later on the main thread through ShareToQQRunnable, and a null activity skips it.
        if (activity != null) {
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            if (!TextUtils.isEmpty(imagePath)) {
                params.putString("imageLocalUrl", imagePath);
            }
            if (!TextUtils.isEmpty(title)) {
                params.putString("title", title);
            }
            if (!TextUtils.isEmpty(description)) {
                params.putString("summary", description);
            }
            params.putString("appName", "闪拍校园");
            params.putInt("cflag", 0);
            ThreadUtils.postOnMain(new ShareToQQRunnable(activity, params));
        }
    }

    /**
     * Link share to QQ: targetUrl is always set, even when empty or null, while title, summary and
     * imageUrl are added only when non-empty. The callback travels with ShareUrlToQQRunnable.
     */
    public static void shareUrlToQq(final Activity activity, final String url, final String imgUrl, final String title,
            final String description, ShareCallback callback) {
        LogUtils.log("WTEST", "shareUrl2QQ:imgUrl:" + imgUrl);
        LogUtils.log("WTEST", "shareUrl2QQ:url:" + url);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", url);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            params.putString("imageUrl", imgUrl);
        }
        params.putString("appName", "闪拍校园");
        params.putInt("cflag", 0);
        ThreadUtils.postOnMain(new ShareUrlToQQRunnable(activity, params, callback));
    }


    /*
    *QQ空间分享
    *
     */
    public static void shareUrlToQzone(final Activity activity, String url, String title,
            String imgUrl, String description, ShareCallback callback) {
        if (activity != null) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            if (!TextUtils.isEmpty(title)) {
                params.putString("title", title);
            }
            if (!TextUtils.isEmpty(description)) {
                params.putString("summary", description);
            }
            params.putString("targetUrl", url);
            // imageUrl is always stored as a list, which is empty when no image URL is given. The
            // callback reaches the caller through QzoneShareTask and QzoneShareListener.
            ArrayList<String> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(imgUrl)) {
                imgList.add(imgUrl);
            }
            params.putStringArrayList("imageUrl", imgList);
            ThreadUtils.postOnMain(new QzoneShareTask(activity, params, callback));
        }
    }
}
