/*
 * RelativeLayout that inflates the share dialog, attaches one click listener per target button,
 * and offers helpers that detect WeChat and QQ and send an image share to Weibo, QQ or QZone. The
 * Weibo path builds a multi-message and sends it at once with any stored OAuth token, handing the
 * result to WeiboAuthCallback. The QQ and QZone paths only fill a Bundle and post a runnable
 * through ThreadUtils, which calls the Tencent API on the main thread. The context field is used
 * for inflation and package queries, while the share methods use the context passed to them.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.utils.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends RelativeLayout {

    Context context;
    StringPair callback;

    public ShareView(Context context, StringPair callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added, so its root layout params come
        // from addView rather than from the XML.
        View view = inflate(context, R.layout.global_share_dialog, null);
        addView(view);

        TextView wechatButton = (TextView) view.findViewById(R.id.wechat);
        wechatButton.setOnClickListener(new WeChatShareClickListener(this));

        TextView wechatCircleButton = (TextView) view.findViewById(R.id.wechat_circle);
        wechatCircleButton.setOnClickListener(new WeChatMomentsClickListener(this));

        TextView sina = (TextView) view.findViewById(R.id.sina);
        sina.setOnClickListener(new DirectShareClickListener(this));

        TextView qqButton = (TextView) view.findViewById(R.id.qq);
        qqButton.setOnClickListener(new QQShareClickListener(this));

        TextView qqspaceButton = (TextView) view.findViewById(R.id.qq_zone);
        qqspaceButton.setOnClickListener(new QQShareWithExtraClickListener(this));
    }

    public boolean isWechatInstalled() {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity and scans all of them, even after a match; the test is a
        // substring check, so any package name containing com.tencent.mm counts.
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
        boolean flag = false;
        for (ResolveInfo resolveInfo : apps) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (pkgName.contains("com.tencent.mm")) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean isQQInstalled() {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
        boolean flag = false;
        for (ResolveInfo resolveInfo : apps) {
            String pkgName = resolveInfo.activityInfo.packageName;
            // Same substring scan as isWechatInstalled, here for the QQ package.
            if (pkgName.contains("com.tencent.mobileqq")) {
                flag = true;
            }
        }
        return flag;
    }

    public void shareToWeibo(Context context, String imgUrl) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        // buildImageObject returns null when the file cannot be decoded, which leaves imageObject
        // null while textObject is still set.
        ImageObject imgObj = buildImageObject(imgUrl);
        message.imageObject = imgObj;
        TextObject textObj = getTextObj();
        message.textObject = textObj;
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The token is read through the application context; with no stored token, an empty string
        // is passed.
        Oauth2AccessToken accessToken = TokenStore.getAccessToken(QDApplication.getContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        // context must be an Activity here or the cast throws, and WeiboAuthCallback stores any
        // token the SDK returns.
        ThirdPartyAuthManager.getInstance().getWeiboApi().sendRequest((Activity)context, request, authInfo, token, new WeiboAuthCallback(this));
    }

    private ImageObject buildImageObject(String imgUrl) {
        ImageObject imagesObject = new ImageObject();

        // imgUrl is treated as a local file path; decodeFile returns null for a missing or
        // undecodable file, and this method passes that null on.
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
        if (bitmap == null) {
            return null;
        }

        LogUtils.log("WLTest", "getImageObj :" +bitmap.getByteCount());
        imagesObject.setImageObject(bitmap);
        return imagesObject;
    }

    private TextObject getTextObj (){
        TextObject textObject = new TextObject();
        // A fixed promotional message is attached to every Weibo share.
        textObject.text = "我们在闪拍校园上成立了一个神秘组织，想加入吗？http://campus.example (@示例账号)";
        return textObject;
    }

    public void shareToQZone(Context context, String imgUrl) {
        final Bundle params = new Bundle();
        // The image is passed as a local path under imageLocalUrl.
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", "闪拍校园");
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        // Posted to the main thread through ThreadUtils; QQShareRunnable hands this Bundle to the
        // Tencent API's shareToQQ.
        ThreadUtils.postOnMain(new QQShareRunnable(this, context , params));
    }

    public void shareToQQ(Context context, String imgUrl, String qrcodeUrl) {
        final Bundle params = new Bundle();

        params.putInt("req_type", 1);
        params.putString("title", "我在闪拍校园等你");
        params.putString("summary", "扫描二维码加入我们吧");
        // qrcodeUrl becomes the share's target link, and imgUrl is sent below as a one-element
        // list under imageUrl.
        params.putString("targetUrl", qrcodeUrl);

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        // QZoneShareRunnable hands this Bundle to the Tencent API's shareToQzone on the main
        // thread.
        ThreadUtils.postOnMain(new QZoneShareRunnable(this, context, params));
    }


}
