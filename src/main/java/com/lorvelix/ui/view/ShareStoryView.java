/*
 * Builds a panel of five share buttons and, on a tap, sends either a story or a link to the chosen
 * third-party target. The story constructor also starts loadStoryThumb in the background, which
 * classifies the story as video, gif or picture and fills thumb. The link constructor stores a
 * LinkContent and a callback instead. In story mode a tap either has StoryShareUtil.buildShareFile
 * make a processed file behind a progress dialog, or shares the local resource directly; both
 * paths end in ShareManager.share. In link mode the link's image is loaded, turned into a
 * thumbnail and passed with the title and text to the target's ThirdPartyShare call.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.ShareManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

public class ShareStoryView extends RelativeLayout {

    /**
     * TYPE_STORY and TYPE_URL are the only values mType takes, set by the story and link
     * constructors respectively.
     */
    static final byte TYPE_STORY = 1;
    static final byte TYPE_URL = 3;
    byte mType;
    Context mContext;
    StoryInfo storyInfo;
    private Activity mActivity;
    /**
     * Media kind set by loadStoryThumb (1 video, 2 gif, 0 picture) and passed as a byte to
     * ShareManager.share; it reads 0 until that background job assigns it.
     */
    int mStoryType;
    /**
     * Local path of the share thumbnail, written by the background job in loadStoryThumb and read
     * by shareStory; it stays null until that job sets it.
     */
    String thumb;
    /**
     * Written by waterMark's worker thread and read back in that job's onPostRun.
     */
    String localPath;
    private ProgressDialog mProgressDlg;
    private LinkContent urlMsgBody;
    private ThirdPartyShare.ShareCallback mShareListener;

    /**
     * Maps the tapped button to a share operation, then dispatches on mType.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For WX/PYQ and QQ/QQKJ a missing client shows a toast and the tap ends before any
            // work starts; WB has no such check.
            StoryShareLayout.Operation operation = null;
            switch (v.getId()) {
                case R.id.wechat:
                    if (!ThirdPartyShare.isWeixinInstalled()) {
                        Toast.makeText(mContext, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    operation = StoryShareLayout.Operation.ShareToWX;
                    break;
                case R.id.wechat_circle:
                    if (!ThirdPartyShare.isWeixinInstalled()) {
                        Toast.makeText(mContext, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    operation = StoryShareLayout.Operation.ShareToPYQ;
                    break;
                case R.id.sina:
                    operation = StoryShareLayout.Operation.ShareToWB;
                    break;
                case R.id.qq:
                    if (!ThirdPartyShare.isQqInstalled(getContext())) {
                        Toast.makeText(mContext, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    operation = StoryShareLayout.Operation.ShareToQQ;
                    break;
                case R.id.qq_zone:
                    if (!ThirdPartyShare.isQqInstalled(getContext())) {
                        Toast.makeText(mContext, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    operation = StoryShareLayout.Operation.ShareToQQKJ;
                    break;
            }
            // In story mode, StoryShareUtil.isShareable decides between the waterMark path, which
            // builds a processed file off the UI thread, and sharing straight from
            // storyInfo.localResPath.
            switch (mType) {
                case TYPE_STORY:
                    if (StoryShareUtil.isShareable(operation, storyInfo)) {
                        waterMark(operation);
                    } else {
                        shareStory(operation, storyInfo.localResPath);
                    }
                    break;
                case TYPE_URL:
                    shareUrl(operation);
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, since it is cast here and later passed to ShareManager and
     * the QQ share calls.
     */
    public ShareStoryView(Context context, StoryInfo storyInfo) {
        super(context);
        mContext = context;
        mActivity = (Activity) context;
        mType = TYPE_STORY;
        this.storyInfo = storyInfo;
        initUI();
    }

    /**
     * Link mode: 3 equals TYPE_URL, and storyInfo stays null, so initUI does not start
     * loadStoryThumb.
     */
    public ShareStoryView(Context context, LinkContent msgBody, ThirdPartyShare.ShareCallback mShareListener) {
        super(context);
        mContext = context;
        mActivity = (Activity) context;
        mType = 3;
        this.urlMsgBody = msgBody;
        this.mShareListener = mShareListener;
        initUI();
    }

    /**
     * Inflates the layout, wires all five buttons to one shared listener and, in story mode only,
     * starts the background thumbnail job.
     */
    protected void initUI() {
        View rootView = RelativeLayout.inflate(mContext, R.layout.story_share_dialog, null);
        addView(rootView);
        ((ImageView) rootView.findViewById(R.id.wechat)).setOnClickListener(mOnClickListener);
        ((ImageView) rootView.findViewById(R.id.wechat_circle)).setOnClickListener(mOnClickListener);
        ((ImageView) rootView.findViewById(R.id.sina)).setOnClickListener(mOnClickListener);
        ((ImageView) rootView.findViewById(R.id.qq)).setOnClickListener(mOnClickListener);
        ((ImageView) rootView.findViewById(R.id.qq_zone)).setOnClickListener(mOnClickListener);
        if (mType == TYPE_STORY && storyInfo != null) {
            loadStoryThumb();
        }
    }

    /**
     * Runs in a ThreadPoolJob with no onPostRun, so mStoryType and thumb are filled
     * asynchronously. A cached download of storyInfo.thumbnail is used first. Failing that, a
     * video gets a 360x640 frame from its local file, a picture uses its own local path, and a gif
     * has its current frame written as a quality-60 JPEG to a new cache file.
     */
    private void loadStoryThumb() {
        new ThreadPoolJob() {
            @Override
            protected void run() {
                // 1 = video, 2 = gif, 0 = picture
                if (storyInfo.isVideo()) {
                    mStoryType = 1;
                } else if (storyInfo.isGif()) {
                    mStoryType = 2;
                } else {
                    mStoryType = 0;
                }
                // Looks up the remote thumbnail in the image loader's disk cache under the key
                // from FileManager.buildDownloadUrl; a null or missing file falls through to
                // building one from the local resource.
                File file = UrlImageLoader.sharedInstance().getDiskCache().get(FileManager.buildDownloadUrl(storyInfo.thumbnail, false, "moment"));
                if (file != null && file.exists()) {
                    thumb = file.getAbsolutePath();
                    LogUtils.warn("WTEST", "本地地址 - " + storyInfo.localResPath);
                } else {
                    if (mStoryType == 1) {
                        LogUtils.warn("WTEST", "storyInfo.localResPath - " + storyInfo.localResPath);
                        if (!TextUtils.isEmpty(thumb) && thumb.startsWith("file://")) {
                            thumb = thumb.replaceFirst("file://", "");
                        }
                        if (!TextUtils.isEmpty(storyInfo.localResPath)) {
                            thumb = VideoUtils.getVideoThumbnail(storyInfo.localResPath.replaceFirst("file://", ""), 360, 640);
                        }
                        LogUtils.warn("WTEST", "thumb - " + thumb);
                    } else if (mStoryType == 0) {
                        thumb = storyInfo.localResPath;
                    } else {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(storyInfo.localResPath.replaceFirst("file://", ""));
                            try {
                                // A random UUID name gives each gif thumbnail its own file in the
                                // cache directory.
                                File thumbFile = new File(FileUtils.getCacheDirPath() + UUID.randomUUID().toString() + ".jpg");
                                if (thumbFile.exists()) {
                                    thumbFile.delete();
                                }
                                thumbFile.createNewFile();
                                FileOutputStream out = new FileOutputStream(thumbFile);
                                // The inner finally closes the stream and the outer one recycles
                                // the GifDrawable, even when file creation or compress throws; an
                                // IOException leaves thumb unchanged.
                                try {
                                    gifDrawable.getCurrentFrame().compress(Bitmap.CompressFormat.JPEG, 60, out);
                                } finally {
                                    out.close();
                                }
                                thumb = thumbFile.getAbsolutePath();
                            } finally {
                                gifDrawable.recycle();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * When isShareable is true the remote res is passed as null, so the target gets only the local
     * path; title, description and text come from StoryShareUtil for the chosen operation.
     */
    final void shareStory(StoryShareLayout.Operation operation, String path) {
        ShareManager.getInstance().share(null, mActivity, operation, (byte) mStoryType, storyInfo.jid,
                StoryShareUtil.isShareable(operation, storyInfo) ? null : storyInfo.res, storyInfo.thumbnail, thumb, path,
                StoryShareUtil.buildShareTitle(operation, storyInfo), StoryShareUtil.buildShareDescription(operation, storyInfo),
                StoryShareUtil.buildShareText(storyInfo), storyInfo.storyId);
    }

    /**
     * Builds the processed share file on a worker thread behind a progress dialog, then onPostRun
     * closes the dialog and shares the new file; an empty result ends with nothing shared and no
     * message.
     */
    final void waterMark(StoryShareLayout.Operation operation) {
        showProgressDialog("处理中...");
        new ThreadPoolJob() {

            @Override
            protected void run() {
                localPath = StoryShareUtil.buildShareFile(operation, storyInfo);
            }

            @Override
            protected void onPostRun() {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(localPath)) {
                    shareStory(operation, localPath);
                }
            }
        }.start();
    }

    /**
     * Back can close the dialog but a touch outside cannot; cancelling it does not stop the job
     * started by waterMark, whose onPostRun still shares.
     */
    protected void showProgressDialog(String msg) {
        mProgressDlg = QdProgressDialog.createLoadingDialog(mContext, msg);
        mProgressDlg.setCanceledOnTouchOutside(false);
        mProgressDlg.setCancelable(true);
        mProgressDlg.show();
    }

    /**
     * Only a dialog that is still showing is dismissed and released.
     */
    protected void dismissProgressDialog() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }

    /**
     * Loads urlMsgBody.path through the image loader; success and failure both lead to
     * handleUrlThum, failure with a null bitmap, so the link is still shared without its own
     * image.
     */
    final void shareUrl(final StoryShareLayout.Operation operation) {
        LogUtils.log("WTEST", "shareUrl:" + urlMsgBody.path);
        ImageLoader.getInstance().loadImage(urlMsgBody.path,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        handleUrlThum(operation, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        handleUrlThum(operation,null);
                    }
                });
    }

    /**
     * Without a bitmap, the bundled share icon bytes and a fixed logo address are used. Otherwise
     * the bitmap goes through ImageUtils.scaleDownBitmap with 120 by 120 limits, and
     * urlMsgBody.path becomes the image URL. Empty content falls back to the link itself.
     */
    final void handleUrlThum(final StoryShareLayout.Operation operation, Bitmap thum){
        LogUtils.log("WTEST", "handleUrlThum");
        final String title = urlMsgBody.title;
        final String contentUrl = urlMsgBody.url;
        byte[] thumb = null;
        String thumUrl = null;
        if (thum == null) {
            thumb = ThirdPartyShare.resourceToThumbnailBytes(R.drawable.icon_share);
            thumUrl = "http://static.example/campus/img/icon-logo.png";
        } else {
            Bitmap bitmap = ImageUtils.scaleDownBitmap(thum, 120, 120);
            thumb = ThirdPartyShare.bitmapToBytes(bitmap);
            thumUrl = urlMsgBody.path;
        }
        String content = urlMsgBody.content;
        if (TextUtils.isEmpty(content)) {
            content = contentUrl;
        }
        doShareUrl(operation, title, content, contentUrl, thumb, thumUrl);
    }

    /**
     * WX and PYQ take the byte thumbnail with a webpage object; QQ and QQKJ take the image URL and
     * report through mShareListener. WB posts text only: the title directly followed by the link,
     * with no separator.
     */
    private void doShareUrl(StoryShareLayout.Operation operation, String title, String content, String contentUrl, byte[] thumb, String thumUrl){
        LogUtils.log("WTEST", "doShareUrl:" + thumUrl);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = contentUrl;
        switch (operation) {
            case ShareToWX:
                ThirdPartyShare.sendWeixinMessage(mContext, webpage, title, content, thumb);
                break;
            case ShareToPYQ:
                ThirdPartyShare.sendWeixinTimelineMessage(mContext, webpage, title, content, thumb);
                break;
            case ShareToQQ:
                ThirdPartyShare.shareUrlToQq(mActivity, contentUrl, thumUrl, title, content, mShareListener);
                break;
            case ShareToQQKJ:
                ThirdPartyShare.shareUrlToQzone(mActivity, contentUrl, title, thumUrl, content, mShareListener);
                break;
            case ShareToWB:
                TextObject textObject = new TextObject();
                textObject.text = title + contentUrl;
                ThirdPartyShare.shareWeiboMultiMessage(mContext, null, textObject, null, null);
                break;
        }
    }
}
