/*
 * Shows either a remote page or inline HTML in a WebView, with a tinted action bar and an optional
 * share button. onCreate reads url and content from the intent, colours the bar from the url,
 * wires the buttons and loads content as HTML if present, otherwise the url. For sharing, a page
 * JavaScript function is called (from triggerShare, and from onPageStarted when sharing is
 * disabled). onPageFinished then shares with whatever MediaInfo is stored as the share button's
 * tag, decoding each field and falling back to the WebView's current url. The static open methods
 * build the matching intents.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.model.MediaInfo;
import com.lorvelix.ui.view.WebLoadingProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StoryWebViewActivity extends BaseWebViewActivity{
    /**
     * Read from enable_share; it decides whether the share button stays visible.
     */
    boolean shareEnabled;
    final int retryLimit = 20;
    final long animDuration = 320;
    /**
     * One listener serves the back, close, error-layout and share buttons.
     */
    private View.OnClickListener clickListener = new StoryWebViewClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure reading the extras is only logged, and the page setup continues with whatever
        // values were set.
        try{
            urlMsgBody.url = getIntent().getStringExtra("url");
            currentUrl = getIntent().getStringExtra("content");
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_story_web_view);
        // The bar colour is derived from urlMsgBody.url, so it must be set before this call.
        setupActionBar();

        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(clickListener);

        closeButton = (ImageView) findViewById(R.id.actionbar_close);
        closeButton.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        pageTitle = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(pageTitle)){
            titleView.setText("");
        }else{
            titleView.setText(pageTitle);
        }
        loadingBar = (WebLoadingProgressBar) findViewById(R.id.view_loading);
        toolbar = findViewById(R.id.layout_404);

        toolbar.setOnClickListener(clickListener);
        shareButton = findViewById(R.id.right_btn);
        shareButton.setOnClickListener(clickListener);

        initWebView();
        initWebOptions();

        if(getIntent().getExtras()!=null){
            shareEnabled = getIntent().getExtras().getBoolean("enable_share", false);
        }

        //加载页面
        if(TextUtils.isEmpty(currentUrl)){
            loadUrl(urlMsgBody.url);
        }else{
            loadHtmlText(currentUrl);
        }
        if(shareEnabled){
            com.lorvelix.ui.tools.ViewUtils.show(shareButton);
        }else{
            com.lorvelix.ui.tools.ViewUtils.hide(shareButton);
        }
    }

    private void setupActionBar(){

        int color = parseBarColor(urlMsgBody.url);
        mTintManager.setStatusBarTintColor(color);

        setStatusBarDarkMode();
        rightButton = findViewById(R.id.action_bar);
        rightButton.setBackgroundColor(color);

    }
    /**
     * Defaults to white. The bgcolor parameter is read only for urls UrlRouter can handle, and it
     * is given without the hash: bgcolor=ff8800 becomes #ff8800. A value that fails to parse
     * leaves white.
     */
    protected int parseBarColor(String url){
        int color = Color.WHITE;
        if(url!=null){
            Uri uri = Uri.parse(url);
            if (com.lorvelix.utils.router.UrlRouter.getInstance().canHandle(uri)) {
                String arg = uri.getQueryParameter("bgcolor");
                com.lorvelix.utils.LogUtils.debug(TAG,"handleUrl color:" + arg);
                if(!TextUtils.isEmpty(arg)){
                    try{
                        color = Color.parseColor("#"+arg);
                    }catch (Exception e){

                    }

                }
            }
        }
        return color;
    }

    /**
     * 初始化web方法
     */
    private void initWebOptions() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The page is not reloaded here; only later getIntent calls see the new extras.
        super.onNewIntent(intent);
        setIntent(intent);   //必须调用此方法，否则onNewIntent中的intent获取不到新数据
    }

    /**
     * 触发要分享的页面,用来指定分享的数据
     */
    final void triggerShare() {
        //点击后获取要显示的数据
        shareButton.setTag(R.id.tag_0, Boolean.valueOf(true));
        // tag_0 is set to true on the share button before the page is asked for its share data.
        requestShareData(webView);
    }
    /**
     * 调用js 获取页面分享数据
     */
    private void requestShareData(WebView webView) {
        // Nothing is requested when the WebView does not exist yet.
        if (webView != null)
            webView.loadUrl("javascript:get_qd_share_data_android();");
    }

    /**
     * 用分享按钮上保存的数据进行分享
     */
    @Override
    protected void onPageFinished() {
        // A button with no tag gives a null MediaInfo, so sharing proceeds with null title, avatar
        // and description and the current url.
        shareContent((MediaInfo) shareButton.getTag());
    }
    private void shareContent(MediaInfo mediaInfo){
        String title = null,avatar = null,url = urlMsgBody.url, desc = null;

        // The current WebView url replaces the stored one. A MediaInfo url then overrides it, and
        // may become null if that url is empty.
        urlMsgBody.url = webView.getUrl();
        url = urlMsgBody.url;

        if(mediaInfo!=null){
            //获取被需要分享数据
            title = decodeParam(mediaInfo.title);
            avatar = decodeParam(mediaInfo.avatar);
            url = decodeParam(mediaInfo.url);
            desc = decodeParam(mediaInfo.desc);
        }
        //调用分享接口
        com.lorvelix.utils.LogUtils.debug(TAG, "doShare:tilte:" + title);
        startUploadTask(title, url, avatar, desc);
    }

    /**
     * Returns null for an empty input or a failed decode; "a%20b" becomes "a b".
     */
    public String decodeParam(String param) {
        String ret = null;
        if (!TextUtils.isEmpty(param)) {
            try {
                ret = URLDecoder.decode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * An empty url starts nothing.
     */
    public static void open(Context context ,String url){
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setClass(context,StoryWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

    }
    /**
     * The value goes in as content, so it is rendered as HTML text; there is no empty check.
     */
    public static void openWithTitle(Context context ,String title,String url){
            Intent intent = new Intent();
            intent.setClass(context,StoryWebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", url);
            context.startActivity(intent);

    }
    public static void openWithShare(Context context ,String url){
        boolean shareEnabled = true;
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setClass(context,StoryWebViewActivity.class);
            intent.putExtra("enable_share", shareEnabled);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

    }

    @Override
    protected void setTitleBarVisible(boolean visible) {

    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onTitleChanged(String title) {
        // The loading bar is reset to 0 and shown, then StoryWebViewCacheRunnable is queued on the
        // error layout's view.
        if(loadingBar!=null){
            loadingBar.setProgress(0);
            com.lorvelix.ui.tools.ViewUtils.show(loadingBar);
        }
        toolbar.post(new StoryWebViewCacheRunnable(this));

        if(!shareEnabled){
            com.lorvelix.ui.tools.ViewUtils.hide(shareButton);
        }
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        // When sharing is disabled, the share button is hidden and the page's share-data function
        // is still called on every page start.
        if(loadingBar!=null){
            com.lorvelix.ui.tools.ViewUtils.hide(loadingBar);
        }

        if(!shareEnabled){
            com.lorvelix.ui.tools.ViewUtils.hide(shareButton);
            if(view!=null){
                view.loadUrl("javascript:get_qd_share_data_android();");
            }

        }
    }
}
