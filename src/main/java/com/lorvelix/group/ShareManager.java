/*
 * Shares a story's picture, gif or video link to third-party apps, and renders layout templates
 * into image files. share shows or reuses a progress dialog, builds a ShareData and dispatches on
 * the Operation. Direct image shares call the SDK and report finish at once. Other cases run a
 * TaskChain that may upload a thumbnail and the resource and fetch a share url before a final,
 * platform-specific task runs. Progress, finish and errors go through the ShareUiCallback, which
 * feeds updateProgress and the finished flag. One shared instance holds the dialog and the
 * progress counters.
 */
package com.lorvelix.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.c.ShareUrlRequester;
import com.lorvelix.components.common.network.data.LinkCard;
import com.lorvelix.entity.ShareData;
import com.lorvelix.entity.TempClass;
import com.lorvelix.model.UserSession;
import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.common.task.Task;
import com.lorvelix.common.task.TaskChain;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.burn.ThumbnailUploadTask;
import com.lorvelix.burn.UploadResTask;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.QRCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.util.Date;
import java.util.Iterator;

public class ShareManager {
    /**
     * Shared instance; its dialog, counters and finished flag carry over from one share to the
     * next.
     */
    private static ShareManager instance = null;
    /**
     * Set by share from the caller or by showProgress. The runnables posted through
     * ShareUiCallback read it to update, dismiss or toast.
     */
    protected QdProgressDialog progressDialog;
    /**
     * When non-null, withTextPrefix puts it in front of descriptions sent to QQ and WeChat and in
     * front of the description sent with the url request.
     */
    public static String textPrefix;
    /**
     * Always the ShareUiCallback created in the constructor, so every share run reports to it.
     */
    private ShareCallback callback;
    private boolean layoutReady = false;

    private ShareManager() {
        callback = new ShareUiCallback(this);
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Returns the prepared ShareData. It returns null only when no dialog is passed in and the
     * manager's own dialog is still showing. A dialog that is passed in replaces the stored one
     * and resets both progress counters. type is copied into ShareData, and each share method
     * branches on it.
     */
    public ShareData share(QdProgressDialog progress,Activity activity, StoryShareLayout.Operation operation, final byte type, String jid, String url, String thumbPath,
                          String localThumbPath, String localPath, final String title, final String des, String weiboText,String storyId) {

        if (progress != null) {
            this.progressDialog = progress;
            targetPercent = 0;
            percent = 0;
            // A caller's dialog that is already visible is used as it is.
            if (!progress.isShowing()) {
                progress.show();
            }
        } else {
            // Show loading msg
            if(!showProgress(activity)){
                // a share is already in progress
                return null;
            }
        }
        // This must come before dispatch. onProgress drops updates while finished is true, and
        // direct image shares call onFinish inside prepareShareData, which sets it again.
        finished = false;
        return prepareShareData(activity, operation, type, jid, url, thumbPath, localThumbPath, localPath, title, des,
                weiboText, storyId, callback);
    }

    /**
     * Returns false and leaves the current dialog alone when the manager's dialog is still
     * showing; that is how share detects a request that overlaps one already running.
     */
    private boolean showProgress(Context activity) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new QdProgressDialog(activity, R.style.FullScreenDialog);
            progressDialog.show();
            targetPercent = 0;
            percent = 0;
            progressDialog.updateContent("处理中...");
            return true;
        }

        return false;
    }

    /**
     * Stays true while a delayed DeferredRefreshTask is posted. Further updateProgress calls then
     * only raise targetPercent.
     */
    private boolean updating;
    /**
     * Latest percent reported by the task chain; the shown percent moves toward it one step at a
     * time.
     */
    private int targetPercent;
    private int percent;

    /**
     * Saves the target and calls advanceProgress only when no delayed step is pending, so a burst
     * of callbacks does not queue extra delayed posts.
     */
    void updateProgress(int percent) {
        // 保存最新的进度
        targetPercent = percent;
        // 如果正在通知进度（updating变量可用于通知UI更新的时间间隔），直接返回
        if (updating)
            return;

        advanceProgress();
    }

    boolean finished;

    /**
     * Raises the shown percent by one per call. For example, with percent 10 and targetPercent 40
     * it shows 11% and posts a DeferredRefreshTask for 50 ms later, keeping updating true until
     * then. It clears updating and posts nothing once finished is set, the target is reached, or
     * the dialog is not showing.
     */
    final void advanceProgress() {
        // 已经完成了，停止更新
        if (finished) {
            updating = false;
            return;
        }

        // Only upward movement is shown; a lower target leaves percent where it is.
        if (targetPercent > percent) {
            percent++; // 百分比进度递增
            updating = true;    // 延迟一段间隔后更新，防止过于频繁刷新ui
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.updateContent("正在生成 " + percent + "%");
                ThreadUtils.postOnMainDelayed(new DeferredRefreshTask(this), 50L);
            } else {
                // With no visible dialog, no delayed step is queued, so updating is released here
                // and the next updateProgress can start the stepping again.
                updating = false;
            }
        } else {
            updating = false;
        }
    }

    private ShareData prepareShareData(Activity activity, StoryShareLayout.Operation operation, final byte type, String jid, String url,
                                       String thumbPath, String localThumbnailPath, String localPath, String title, String des, String weibotext, String storyId, ShareCallback callback) {

        ShareData shareData = buildShareData(type, jid,url,title,des,storyId,false);
        shareData.weiboContent = weibotext;


        // 服务器上的缩略图
        shareData.thumbnalImgUrl = FileManager.buildDownloadUrl(thumbPath, true, "moment");
        // thumbnalImgUrl above is derived from this same server path before dispatch. runShareTask
        // only considers a thumbnail upload when that url comes out empty.
        shareData.thumbnalPath = thumbPath;

        // 输入的path是本地路径
        if (!TextUtils.isEmpty(localPath)) {
            if (localPath.startsWith("file://")) {
                shareData.localPath = localPath.replaceFirst("file://", "");
            } else {
                shareData.localPath = localPath;
            }
        }

        if (!TextUtils.isEmpty(localThumbnailPath)) {
            if (localThumbnailPath.startsWith("file://")) {
                shareData.localThumbnalPath = localThumbnailPath.replaceFirst("file://", "");
            } else {
                shareData.localThumbnalPath = localThumbnailPath;
            }

        }

        // 分享类型
        switch (operation) {
            case ShareToPYQ:
                shareToMoments(activity, shareData, callback);
                break;
            case ShareToWX:
                shareToWeixin(activity, shareData, callback);
                break;
            case ShareToQQ:
                shareToQq(activity, shareData, callback);
                break;
            case ShareToQQKJ:
                shareToQzone(activity, shareData, callback);
                break;
            case ShareToWB:
                shareToWeibo(activity, shareData, callback);
                break;
            default:
                break;
        }

        return shareData;
    }

    /**
     * With isLocal false, url is stored as the server resource path. prepareShareData always
     * passes false, so here url never becomes localPath.
     */
    private ShareData buildShareData(byte type, String jid, String url, String title,
                                     String des, String storyId, boolean isLocal){
        ShareData shareData = new ShareData();
        shareData.storyId = storyId;
        shareData.title = title;
        shareData.des = des;
        shareData.jid = jid;

        if(isLocal){
            shareData.localPath = url;
        }else{
            shareData.resPath = url;
        }

        shareData.type = type;
        return shareData;
    }

    /**
     * Requires QQ to be installed. Whatever the type, it always runs the task chain, ending in
     * ActivityShareTask.
     */
    private void shareToQzone(Activity activity, ShareData shareData, ShareCallback callback) {
        if (!ThirdPartyShare.isQqInstalled(activity)) {
            if (callback != null)
                callback.onError("请先安装qq客户端");
            return;
        }

        // 构造task链
        TaskChain.Builder<ShareData> builder = new TaskChain.Builder<ShareData>();
        builder.setValue(shareData).setProgressListener(
                new ShareProgressCallbackMoments(this,callback)).setCompletionListener(
                new ShareStatusCallbackMoments(this,callback));

        ActivityShareTask finalTask = new ActivityShareTask(this,activity);
        runShareTask(shareData, callback, builder, finalTask);
    }

    /**
     * Adds optional steps before finalTask in this order: a thumbnail upload when there is neither
     * a thumbnail url nor a server path, a resource upload when only a local file is known, then a
     * url lookup when no share url is set. For example, with localPath set and resPath and url
     * empty, the chain is UploadResTask, GetResUrlTask, finalTask. An empty local thumbnail path,
     * or no resource at all, ends in reportError before anything starts.
     */
    private void runShareTask(ShareData shareData, ShareCallback callback,
                              TaskChain.Builder<ShareData> builder, Task<ShareData> finalTask) {
        if(TextUtils.isEmpty(shareData.localThumbnalPath)){
            reportError("localThumbnalPath empty",callback);
            return;
        }
        // 可选上传步骤
        if (TextUtils.isEmpty(shareData.thumbnalImgUrl)) { // 服务器上的缩略图url不存在

            if (TextUtils.isEmpty(shareData.thumbnalPath)) {
                builder.add(new ThumbnailUploadTask());
            } else {
                // A server path with no url is turned into a download url in place, so nothing is
                // uploaded.
                shareData.thumbnalImgUrl = FileManager.buildDownloadUrl(shareData.thumbnalPath, true, "moment");
            }
        }

        if (TextUtils.isEmpty(shareData.url)) {   // 没有分享url
            if (TextUtils.isEmpty(shareData.resPath)) {
                if (TextUtils.isEmpty(shareData.localPath)) {
                    // 报错
                    reportError("localPath empty and resPath empty",callback);
                    return;
                }
                builder.add(new UploadResTask());               // 先上传本地资源
            }
            builder.add(new GetResUrlTask()); // 获得连接url请求回调
        }

        // 添加最终分享步骤
        builder.add(finalTask);
        // Starts the chain; the progress and completion listeners set on builder report to
        // callback.
        builder.build().start();
    }

    /**
     * Type 0 shares the local picture with the Weibo text, and type 2 posts the local gif as a
     * status. Other types run the chain ending in WeiboVideoShareTask. Both direct cases call
     * onFinish(false) right after the SDK call, so the dialog closes without showing a finished
     * state.
     */
    private void shareToWeibo(Context context, ShareData shareData, ShareCallback callback) {
        final String text = shareData.weiboContent;
        if(shareData.type == 0){
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("pic localPath empty",callback);
                return;
            }

            // 分享本地图片
            TextObject textObj = new TextObject();
            textObj.text = text;

            ImageObject imageObj = new ImageObject();
            imageObj.imagePath = shareData.localPath;

            ThirdPartyShare.shareWeiboMultiMessage(context, imageObj,textObj,null, null);
            if (callback != null) {
                callback.onFinish(false);
            }
        }else if(shareData.type == 2){
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("gif localPath empty",callback);
                return;
            }

            ThirdPartyShare.shareWeiboStatus(context, text, shareData.localPath,
                    new WeiboShareListener(this,callback));

            if (callback != null) {
                callback.onFinish(false);
            }
        }else {
            // 构造task链
            TaskChain.Builder<ShareData> builder = new TaskChain.Builder<ShareData>();
            builder.setValue(shareData).setProgressListener(
                    new ShareProgressForwarder(this,callback)).setCompletionListener(
                    new ShareResultListener(this,callback));

            WeiboVideoShareTask finalTask = new WeiboVideoShareTask(this,text,context,callback);
            runShareTask(shareData, callback, builder, finalTask);
        }
    }

    /**
     * With textPrefix "A" and text "B" the result is "AB"; with a null prefix the text is returned
     * unchanged.
     */
    String withTextPrefix(String text){
        return textPrefix != null ? textPrefix + text : text;
    }

    /**
     * Requires QQ to be installed. Every type except 1 shares the local picture directly with the
     * prefixed description; type 1 runs the chain ending in ActivityLinkShareTask.
     */
    private void shareToQq(Activity activity, ShareData shareData, ShareCallback callback) {
        if (!ThirdPartyShare.isQqInstalled(activity)) {
            if (callback != null) {
                callback.onError("请先安装qq客户端");
            }
            return;
        }

        // 分享图片
        if(shareData.type != 1){
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("pic localPath empty",callback);
                return;
            }

            // 分享本地图片
            ThirdPartyShare.shareLocalImageToQq(activity, shareData.localPath, shareData.title,
                    withTextPrefix(shareData.des));
            if (callback != null) {
                callback.onFinish(false);
            }
        }else{

            // 构造task链
            TaskChain.Builder<ShareData> builder = new TaskChain.Builder<ShareData>();
            builder.setValue(shareData).setProgressListener(
                    new ShareProgressCallbackQzone(this,callback)).setCompletionListener(
                    new ShareStatusCallbackQzone(this,callback));

            ActivityLinkShareTask finalTask = new ActivityLinkShareTask(this,activity);
            runShareTask(shareData, callback, builder, finalTask);
        }
    }

    /**
     * Requires WeChat to be installed. Types 0 and 2 send the local file directly, as an image
     * object or an emoji object respectively, with thumbnail bytes made from localThumbnalPath.
     * Every other type runs the chain ending in VideoShareTask.
     */
    private void shareToWeixin(Context context, ShareData shareData, ShareCallback callback) {
        if (!ThirdPartyShare.isWeixinInstalled()) {
            if (callback != null) {
                callback.onError("请先安装微信客户端");
            }
            return;
        }

        if (shareData.type == 0 || shareData.type == 2) { // 分享图片
            if (!TextUtils.isEmpty(shareData.localPath)) {

                // 分享本地图片
                WXMediaMessage.IMediaObject imageObject;
                if(shareData.type == 0){
                    WXImageObject picObject = new WXImageObject();
                    picObject.imagePath = shareData.localPath;
                    imageObject = picObject;
                }else{
                    WXEmojiObject wxEmojiObject = new WXEmojiObject();
                    wxEmojiObject.emojiPath = shareData.localPath;
                    imageObject = wxEmojiObject;
                }

                byte[] buffer = ThirdPartyShare
                        .createThumbnailBytes(shareData.localThumbnalPath);

                ThirdPartyShare.sendWeixinMessage(context, imageObject, shareData.title, withTextPrefix(shareData.des),
                        buffer);
                if (callback != null) {
                    callback.onFinish(false);
                }
            } else {
                reportError("pic not local",callback);
                return;
            }

        } else{	// 分享视频

            // 构造task链
            TaskChain.Builder<ShareData> builder = new TaskChain.Builder<ShareData>();
            builder.setValue(shareData).setProgressListener(
                    new ShareProgressCallback(this, callback)).setCompletionListener(
                    new ShareStatusCallback(this, callback));

            VideoShareTask finalTask = new VideoShareTask(this,context);
            runShareTask(shareData, callback, builder, finalTask);

        }
    }

    /**
     * Only type 0 is sent directly to the timeline. Every other type checks the local thumbnail
     * path and then runs the chain ending in MediaShareTask.
     */
    private void shareToMoments(Context context, ShareData shareData, ShareCallback callback) {
        if (!ThirdPartyShare.isWeixinInstalled()) {
            if (callback != null) {
                callback.onError("请先安装微信客户端");
            }
            return;
        }

        if (shareData.type == 0) { // 分享图片

            if (!TextUtils.isEmpty(shareData.localPath)) {

                WXImageObject imageObject = new WXImageObject();

                imageObject.imagePath = shareData.localPath;

                byte[] buffer = ThirdPartyShare
                        .createThumbnailBytes(shareData.localThumbnalPath);

                ThirdPartyShare.sendWeixinTimelineMessage(context, imageObject, shareData.title, withTextPrefix(shareData.des),
                        buffer);
                if (callback != null) {
                    callback.onFinish(false);
                }
            } else {
                reportError("pic not local",callback);
                return;
            }

        } else {

            // 构造task链
            if(TextUtils.isEmpty(shareData.localThumbnalPath)){
                reportError("localThumbnalPath is empty",callback);
                return;
            }

            TaskChain.Builder<ShareData> builder = new TaskChain.Builder<ShareData>();
            builder.setValue(shareData).setProgressListener(
                    new ShareProgressCallbackSession(this, callback)).setCompletionListener(
                    new ShareStatusCallbackSession(this, callback));

            MediaShareTask finalTask = new MediaShareTask(this,context);
            runShareTask(shareData, callback, builder, finalTask);

        }
    }

    /**
     * With a null callback, the message is thrown as a RuntimeException to the caller, so the
     * error is not lost silently.
     */
    final void reportError(String msg,ShareCallback callback) {

        if(callback!=null){
            callback.onError(msg);
        }else{
            throw new RuntimeException(msg);
        }
    }

    /**
     * 布局模板管理器回调接口
     */
    public interface LayoutCallback {
        void onResult(boolean isSuccess, String filepath);
    }

    /**
     * 装载模板并解析显示为图片
     */
    public void loadTemplate(final Context context, final ViewGroup layout, final int index, final LayoutCallback callback) {
        // 获取模板布局json文件
        AppConfigLoader.getInstance().load(new TemplateLoadCallback(this,context,layout,index,callback));
    }

    /**
     * Builds an invisible RelativeLayout inside layout from the first template in tempClass,
     * scaled so its background spans width pixels. Each layer becomes a QR image or a text view
     * placed at its coordinates times that scale. The background image is loaded last, and
     * TemplateImageLoadListener receives the result together with the built views.
     */
    final void renderLayout(Context context, final ViewGroup layout, TempClass tempClass, final int width,
                            final LayoutCallback callback) {
        layoutReady = false;

        final RelativeLayout mTempView = new RelativeLayout(context);
        layout.addView(mTempView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams layoutPara = mTempView.getLayoutParams();
        // Kept invisible while layers are added; saveViewAsImage makes it visible just before
        // capture.
        mTempView.setVisibility(View.INVISIBLE);
        TempClass.LayoutTemp temps = tempClass.getList().get(0);
        // For example, width 720 and background width 360 give scaleRate 2.0. A background height
        // of 640 then becomes 1280, and a layer at (50, 100) gets margins of (100, 200).
        final float scaleRate = (float) (width) / (float) (temps.getBackground().getWidth());
        final int background_height = (int) ((float) temps.getBackground().getHeight() * scaleRate);
        layoutPara.height = background_height;
        mTempView.removeAllViews();
        // Fully transparent, so only the child views are drawn.
        mTempView.setBackgroundColor(0x00ffffff);

        ImageView back_image = new ImageView(context);
        back_image.setScaleType(ImageView.ScaleType.FIT_XY);
        mTempView.addView(back_image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        back_image.setBackgroundColor(context.getResources().getColor(R.color.white));

        Iterator<TempClass.TempLayer> layer = temps.getLayer().iterator();
        while (layer.hasNext()) {
            TempClass.TempLayer layers = layer.next();
            if (layers.getType().equals("qrcode")) {
                ImageView iv = new ImageView(context);
                // The QR bitmap size comes from the layer width through SystemUtils.pxToDp, apart
                // from the on-screen size; FIT_XY stretches it to width times scaleRate.
                int pxQrSize = SystemUtils.pxToDp(context, layers.getWidth());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                mTempView.addView(iv);
                iv.setAlpha(layers.getAlpha());
                // addView without params gives the view default RelativeLayout params, which are
                // then edited in place.
                android.widget.RelativeLayout.LayoutParams imgParams = (android.widget.RelativeLayout.LayoutParams) iv
                        .getLayoutParams();
                imgParams.width = (int) ((float) (layers.getWidth()) * scaleRate);
                // Height also comes from the layer width, so the QR image stays square.
                imgParams.height = (int) ((float) (layers.getWidth()) * scaleRate);
                imgParams.leftMargin = (int) ((float) (layers.getCoordinate()[0]) * scaleRate);
                // background_height is zero only when the scaled background height truncates to 0,
                // and the raw coordinate is then used unscaled.
                if (background_height > 0) {
                    imgParams.topMargin = (int) ((float) (layers.getCoordinate()[1]) * scaleRate);
                } else {
                    imgParams.topMargin = layers.getCoordinate()[1];
                }

                Bitmap bitmap = QRCodeUtils.getInstance().createUserQrBitmap(UserSession.getCurrentUserInfo(),
                        null, pxQrSize, pxQrSize, 0xFFFFFFFF);
                iv.setImageBitmap(bitmap);
            } else {
                TextView tv = new TextView(context);
                String text = layers.getText();
                if (!TextUtils.isEmpty(text)) {
                    tv.setText(text);
                }
                // The color is a decimal integer string, and a non-numeric value throws
                // NumberFormatException. OR-ing in 0xFF000000 forces full opacity; for example,
                // "16711680" is 0xFF0000 and becomes opaque red.
                int colorValue = Integer.parseInt(layers.getFont().getColor(), 10);
                tv.setTextColor(0xFF000000 | colorValue);
                // The size scales with the template and goes through SystemUtils.pxToDp before
                // setTextSize takes it as sp.
                tv.setTextSize(SystemUtils.pxToDp(context, layers.getFont().getSize() * scaleRate));
                tv.setMaxEms(layers.getFont().getMaxlen());
                tv.setAlpha(layers.getAlpha());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setIncludeFontPadding(false);
                tv.setPadding(0, -6, 0, 0);
                mTempView.addView(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                android.widget.RelativeLayout.LayoutParams tvParams = (android.widget.RelativeLayout.LayoutParams) tv.getLayoutParams();
                tvParams.leftMargin = (int) ((float) (layers.getCoordinate()[0]) * scaleRate);
                tvParams.width = (int) ((float) (layers.getWidth()) * scaleRate);
                int height = (int) ((float) (layers.getHeight()) * scaleRate);
                // A height that scales to zero or less keeps the WRAP_CONTENT set when the view
                // was added.
                if (height > 0) {
                    tvParams.height = (int) ((float) (layers.getHeight()) * scaleRate);
                }
                if (background_height > 0) {
                    // Gives the same result as coordinate times scaleRate, up to rounding, but is
                    // worked out from the scaled background height.
                    tvParams.topMargin = (int) (((float) layers.getCoordinate()[1] * background_height) / temps
                            .getBackground().getHeight());
                } else {
                    tvParams.topMargin = layers.getCoordinate()[1];
                }
            }
        }

        // 监控图片加载完成
        ImageLoader.getInstance().loadImage(temps.getBackground().getUrl(),
                new TemplateImageLoadListener(this,temps, back_image, mTempView, layout, callback));
    }

    /**
     * Captures the view's drawing cache into the temp/ folder under FileUtils.getRootDir and
     * returns the path. The file is named by the current time in whole seconds, so two captures
     * within the same second write to the same file.
     */
    String saveViewAsImage(View mtTempView) {
        StringBuilder filepathBuilder = new StringBuilder();
        filepathBuilder.append(FileUtils.getRootDir());
        filepathBuilder.append("temp/");
        String filepath = filepathBuilder.toString();
        File saveFile = new File(filepath);
        // Creates the temp folder, along with any missing parents, the first time it is needed.
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        mtTempView.setVisibility(View.VISIBLE);
        filepath = filepathBuilder.append(System.currentTimeMillis() / 1000).append(".png").toString();

        LogUtils.log("WLTest", "mTempView width:" + mtTempView.getMeasuredWidth() + ", height:" + mtTempView.getMeasuredHeight());
        {
            // The drawing cache is enabled only for the capture and destroyed afterwards, so the
            // view does not keep holding the bitmap.
            mtTempView.setDrawingCacheEnabled(true); // 启用
            mtTempView.buildDrawingCache();
            ImageUtils.saveJpeg(mtTempView.getDrawingCache(), filepath);
            mtTempView.destroyDrawingCache();
            mtTempView.setDrawingCacheEnabled(false);
        }

        return filepath;
    }

    /**
     * Callback for share results: onError, onFinish and onProgress.
     */
    public interface ShareCallback {
        /**
         * 报错返回信息
         *
         * @param data
         */
        public void onError(String data);

        /**
         * 分享完成
         *
         * @param current 是否先显示完成状态再关闭进度框
         */
        public void onFinish(boolean current);

        /**
         * Progress bar callback method，refresh process bar when resource is loading
         *
         * @param percent 进度条百分率
         */
        public void onProgress(int percent);
    }

    /**
     * Turns Weibo auth results into ShareCallback calls: completion finishes and shows the
     * finished state first, while cancel and exceptions report an empty error message. As an inner
     * class, it is created through an owner instance.
     */
    class WeiboAuthAdapter implements WeiboAuthListener {

        ShareCallback callback;


        public WeiboAuthAdapter(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onError("");
            }
        }


        @Override
        public void onComplete(Bundle values) {
            if (callback != null) {
                callback.onFinish(true);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (callback != null) {
                callback.onError("");
            }
        }

    }

    /**
     * Chain step that asks ShareUrlRequester for a share url for jid and storyId, sending the
     * title and the prefixed description. ShareUrlTask receives the reply together with this task
     * and shareData. Its private constructor limits creation to ShareManager.
     */
    class GetResUrlTask extends AbstractTask<ShareData> {
        private GetResUrlTask() {}

        @Override
        public void execute(ShareData shareData) {
            Log.i("share", "GetResUrlTask");
            ShareUrlRequester requester = new ShareUrlRequester();
            if(shareData.type != 0 && shareData.type != 2){
                new LinkCard(shareData.title,shareData.thumbnalPath,360,480,withTextPrefix(shareData.des),10L,shareData.resPath,new Date().toString());
            }
            requester.shareUrl(shareData.jid, shareData.storyId, shareData.title,
                    withTextPrefix(shareData.des), new ShareUrlTask(this,shareData));
        }
    }
}
