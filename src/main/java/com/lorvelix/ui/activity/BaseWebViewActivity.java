/*
 * Hosts a WebView. initWebView configures it with JavaScript, an extended user agent, this class's
 * clients and a bridge object exposed to pages as JavaMethods. Each bridge call either stores
 * data, dispatches a message, or posts UI work to the main thread; the user-info and request calls
 * answer only when the recorded page address is an app URL. An app URL with the redirect path is
 * reloaded through the WebView with signed identity and location headers. Back navigation skips
 * history entries that share the current URL, and the activity is registered with
 * MessageDispatcher from onCreate to onDestroy.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.auth.RequestSigner;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.MediaInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.WebLoadingProgressBar;
import com.lorvelix.utils.Base64Utils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.event.MessageDispatcher;
import com.lorvelix.utils.router.UrlRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装webview的创建，加载
 */
public abstract class BaseWebViewActivity extends QDActivity {

    /**
     * Request code used when selectPic opens the picker, and matched in onActivityResult.
     */
    private int requestCodePicker = 0x11;

    final int maxRetries = 20;
    final long delayMillis = 320;


    /**
     * 视图组件
     */
    protected View toolbar, rightButton, shareButton;
    protected ImageView backButton, closeButton;
    protected TextView titleView;
    protected WebView webView;
    protected WebLoadingProgressBar loadingBar;

    /**
     * 受保护的成员,控制器的运行数据
     */
    protected String pageTitle, currentUrl, sourceHtml;
    /**
     * urlMsgBody starts non-null. Its url is what fromAppPage checks and what reload falls back
     * to.
     */
    protected UrlMsgBody shareData, urlMsgBody = new UrlMsgBody();

    /**
     * Registered in initWebView under the name JavaMethods, so page script reaches these methods
     * through that global.
     */
    private JavaMethods jsBridge = new JavaMethods();

    public class JavaMethods {
        final BaseWebViewActivity activity = BaseWebViewActivity.this;

        /**
         * The user's data and the app's requests are given only to pages of the campus server.
         */
        private boolean fromAppPage() {
            // Checks the address recorded in urlMsgBody, not the WebView's current URL. A null url
            // grants nothing.
            String url = urlMsgBody.url;
            return url != null && UrlRouter.getInstance().isAppUrl(Uri.parse(url));
        }

        /**
         * 获取原始html
         *
         * @param html html源代码
         */
        @JavascriptInterface
        public void showSource(String html) {
            sourceHtml = html;
        }

        @JavascriptInterface
        public void selectPic(String imageId, String userJid) {
            try {
                pickedImageId = Integer.parseInt(imageId);
                pickedUserJid = Integer.parseInt(userJid);
            } catch (Exception e) {
                Toast.makeText(BaseWebViewActivity.this, "用户信息验证失败！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The parsed number is turned back into text, so "042" becomes 42 and is compared as
            // "42".
            if (!UserSession.getCurrentUser().jid.equals("" + pickedUserJid)) {
                Toast.makeText(BaseWebViewActivity.this, "用户信息验证失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The parsed image id stays in pickedImageId and names the upload in onActivityResult.
            startActivityForResult(new Intent(BaseWebViewActivity.this, PickerAlbumActivity.class), requestCodePicker);
        }

        /**
         * 获取分享的数据
         *
         * @param info 分享数据
         */
        @JavascriptInterface
        public void getQdShareData(String info) {
            LogUtils.log(TAG, "getQdShareData:" + info);
            // The button is shown only for valid MediaInfo JSON with type 1, with the parsed
            // object kept as its tag. Empty input, bad JSON or any other type clears the tag and
            // hides the button.
            if (!TextUtils.isEmpty(info)) {
                MediaInfo shareData = null;
                // A syntax error leaves shareData null, which logs a warning and then falls
                // through to hiding the button.
                try {
                    shareData = new Gson().fromJson(info, MediaInfo.class);
                } catch (JsonSyntaxException e) {

                }
                if (shareData != null) {
                    LogUtils.log(TAG, "shareData.navibtntype:" + shareData.type);
                    if (shareData.type == 1) {
                        LogUtils.log(TAG, "setTag:shareData.sharetitle:" + shareData.name);
                        shareButton.setTag(shareData);
                        // Visibility changes are posted to the button because bridge calls do not
                        // run on the UI thread.
                        shareButton.post(new Runnable() {
                            public void run() {
                                shareButton.setVisibility(View.VISIBLE);
                            }
                        });
                        // Returns early so the hide path below is skipped.
                        return;
                    }
                } else {
                    LogUtils.warn(TAG, "H5ShareData == null");
                }

            }
            shareButton.setTag(null);
            shareButton.post(new Runnable() {
                @Override
                public void run() {
                    shareButton.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void getPlayInfosFromH5(int direct, String infos) {
            LogUtils.log(TAG, "getPlayInfosFromH5:direct:" + direct + " infos:" + infos);
            // Forwards direct and infos unchanged as a RESPONSE message to MessageDispatcher
            // listeners.
            MessageDispatcher.getInstance().dispatch(MessageDispatcher.MessageType.RESPONSE, direct, infos);
        }

        /**
         * 用来获取本地数据
         *
         * @param key
         * @param callback
         */
        @JavascriptInterface
        public void getLocalDataByApp(String key, final String callback) {
            LogUtils.error(TAG, "getLocalDataByApp:key:" + key);
            LogUtils.error(TAG, "getLocalDataByApp:callback:" + callback);
            // The reply is "{}" unless an app page asks for "userinfo" in any letter case.
            String data = "{}";

            if (fromAppPage() && !TextUtils.isEmpty(key) && "userinfo".equals(key.toLowerCase())) {
                ComponentUserInfo componentUserInfo = new ComponentUserInfo();
                // With no current user info, an empty ComponentUserInfo is still sent.
                if (UserSession.getCurrentUserInfo() != null) {
                    componentUserInfo.jid = UserSession.getCurrentUserInfo().jid;
                    componentUserInfo.gender = UserSession.getCurrentUserInfo().gender;
                    componentUserInfo.name = UserSession.getCurrentUserInfo().name;
                    componentUserInfo.avatar = UserSession.getCurrentUserInfo().avatar;
                    componentUserInfo.campus_id = String.valueOf(UserSession.getCurrentUserInfo().campus_id);
                    componentUserInfo.campus_name = UserSession.getCurrentUserInfo().campus_name;
                    componentUserInfo.status = UserSession.getCurrentUserInfo().status;
                    componentUserInfo.campus_dept_id = UserSession.getCurrentUserInfo().campus_dept_id;
                    componentUserInfo.campus_dept_name = String.valueOf(UserSession.getCurrentUserInfo().campus_dept_name);
                }
                // serializeNulls keeps unset fields in the JSON as null instead of dropping them.
                Gson gson = new GsonBuilder().serializeNulls().create();
                data = gson.toJson(componentUserInfo);

            }


            if (webView != null) {
                // The callback name and JSON go to JsCallbackRunnable on the WebView's thread.
                // When webView is null, the page gets no reply.
                webView.post(new JsCallbackRunnable(this, callback, data));
            }
        }

        @JavascriptInterface
        public void requestDataByApp(String key, String protocol, String host, String urlPath, String body, final String callback) {
            LogUtils.log(TAG, "requestDataByApp:method:" + key);
            // Other pages and an empty key get no reply at all. Otherwise doH5Method runs the
            // request and JsRequestCallback answers through the named callback.
            if (fromAppPage() && !TextUtils.isEmpty(key)) {
                CommonRequestData commonRequestData = new CommonRequestData();
                commonRequestData.doH5Method(key, protocol, host, urlPath, body, new JsRequestCallback(this, callback));
            }
        }


        @JavascriptInterface
        public void appAlert(final String alertMsg) {
            // The bridge runs on its own thread, so the dialog is made and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Kept in appDialog so its own button can dismiss it. Each alert replaces the
                    // previous reference.
                    appDialog = DialogUtils.generateDialog(BaseWebViewActivity.this, alertMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appDialog.dismiss();
                        }
                    });
                    appDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void appLoading(final String action, final String alertMsg) {
            LogUtils.log(TAG, "appLoading:" + action + "\t msg");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "show" opens a dimmed loading dialog with the message and "hide" dismisses
                    // it. Any other action does nothing.
                    if ("show".equals(action)) {
                        showLoadingDialog(true, alertMsg);
                    }
                    if ("hide".equals(action)) {
                        dismissProgressDialog();
                    }
                }
            });
        }

        @JavascriptInterface
        public void appGoback() {
            LogUtils.log(TAG, "appGoback");
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pauses and resumes the WebView, then runs the same back handling as the
                        // hardware key.
                        webView.onPause();
                        webView.onResume();
                        onBackPressed();
                    }
                });
            }
        }

    }

    /**
     * The view and chrome clients are each built with this activity and attached in initWebView.
     */
    private WebViewClient viewClient = new BaseWebViewClient(this);

    protected WebChromeClient chromeClient = new BaseWebChromeClient(this);

    /**
     * Removed from the main queue by dismissProgressDialog.
     */
    protected Runnable dismissRunnable = new WebViewProgressDismissRunnable(this);

    /**
     * 加载网页链接
     *
     * @param url
     */
    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                webView.loadUrl("http://" + url);
            } else {
                webView.loadUrl(url);
            }

        }

    }


    /**
     * 加载静态文本
     *
     * @param content
     */
    protected void loadHtmlText(String content) {
        String mode = "text/plain; charset=UTF-8";
        LogUtils.log(TAG, "content:" + content);
        // Shown as plain text. With a null encoding, the WebView reads the content as
        // percent-encoded rather than base64.
        webView.loadData(content, mode, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before refresh, so refresh reads the new extras through
        // getIntent.
        setIntent(intent);
        refresh();
    }

    /**
     * 初始化发传递过来的参数
     */
    protected abstract void refresh();

    private boolean finishOnBack;

    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            finish();
        } else {
            if (webView.canGoBack()) {
                String curUrl = webView.getUrl();
                LogUtils.log("WTEST", "\ncurUrl:\t" + curUrl);
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                String historyUrl;
                int size = backForwardList.getSize();
                LogUtils.log("WTEST", "size:\t" + size);
                int current = backForwardList.getCurrentIndex();
                LogUtils.log("WTEST", "current:\t" + current);

                // 找到第一条与当前地址不同的历史记录，找不到时直接关闭页面
                int index = 1;
                // Walks back from the current entry. For history [A, B, B] at index 2 on B, i=2
                // and i=1 match, i=0 is A, so the step is 0-2=-2 and the WebView lands on A. When
                // every earlier entry equals B, the step stays 1 and the activity finishes.
                for (int i = current; i >= 0; i--) {
                    historyUrl = backForwardList.getItemAtIndex(i).getUrl();
                    LogUtils.log("WTEST", "i:\t" + i + "\thistory url:\t" + historyUrl);
                    if (!curUrl.equals(historyUrl)) {
                        index = i - current;
                        break;
                    }
                }

                LogUtils.log("WTEST", "step:" + index);

                if (index == 1) {
                    finish();
                    return;
                }

                webView.goBackOrForward(index);
            } else {
                finish();
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webView = (WebView) findViewById(R.id.qdweb);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(this.viewClient);
        webView.setWebChromeClient(this.chromeClient);
        webView.addJavascriptInterface(this.jsBridge, "JavaMethods");

        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);

        String userAgent = webSettings.getUserAgentString();
        // A missing default user agent becomes empty, so only the app suffix remains.
        userAgent = userAgent == null ? "" : userAgent;
        userAgent = userAgent + " FreshMateCampus/1.0";
        webSettings.setUserAgentString(userAgent);
        LogUtils.log(TAG, ":" + webView.getSettings().getUserAgentString());

        webSettings.setUseWideViewPort(true);
        // A wide viewport with overview mode fits the page to the screen width, and the cache mode
        // forces every load from the network.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

    }

    /**
     * 使用带鉴权信息的请求头加载链接
     */
    protected boolean loadRedirectUrl(WebView view, String url) {
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        conn.setRequestProperty("X-Qudian-Jid", UserSession.getCurrentUser().jid);
        conn.addRequestProperty("X-Qudian-Uuid", SystemUtils.getUuid());
        conn.addRequestProperty("X-Qudian-Appver", "1.0");
        // Location headers are added only when longitude, latitude and city are all set. The city
        // is sent as Base64 of its UTF-8 bytes.
        if (LocationEngine.getInstance().longitude != null && LocationEngine.getInstance().latitude != null
                && LocationEngine.getInstance().city != null) {
            conn.addRequestProperty("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude));
            conn.addRequestProperty("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));
            try {
                conn.addRequestProperty("X-Qudian-Location", Base64Utils.encode(LocationEngine.getInstance().city.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String qdStr;
        try {
            qdStr = RequestSigner.signRequest(conn, true);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Authorization", "QUDIAN qudian:YOUR_APP_ID:" + qdStr);
        // Date and jid are read back from the connection's request properties after signing.
        extraHeaders.put("Date", conn.getRequestProperty("Date"));
        extraHeaders.put("X-Qudian-Jid", conn.getRequestProperty("X-Qudian-Jid"));
        extraHeaders.put("X-Qudian-Uuid", SystemUtils.getUuid());
        extraHeaders.put("X-Qudian-Appver", "1.0");
        if (LocationEngine.getInstance().longitude != null && LocationEngine.getInstance().latitude != null
                && LocationEngine.getInstance().city != null) {
            extraHeaders.put("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude));
            extraHeaders.put("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));
            try {
                extraHeaders.put("X-Qudian-Location", Base64Utils.encode(LocationEngine.getInstance().city.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        view.loadUrl(url, extraHeaders);
        return true;
    }

    final boolean shouldOverrideUrl(WebView webView, final String url) {
        // Only an app URL whose path is exactly /api/app/redirect is taken over. A trailing slash,
        // any other path and any non-app URL return false and load normally.
        Uri uri = Uri.parse(url);
        if (UrlRouter.getInstance().isAppUrl(uri)) {
            String path = uri.getPath();
            LogUtils.log(TAG, "handleOverrideUrl path:" + path);
            if (!TextUtils.isEmpty(path) && path.equals("/api/app/redirect")) {
                return loadRedirectUrl(webView, url);
            }
            return false;
        }
        return false;
    }

    protected abstract void onPageStarted(WebView view, String url);

    protected abstract void onTitleChanged(String title);

    /**
     * No-op by default, for subclasses to override.
     */
    protected void onPageFinished() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result with extras uploads the returned path as image/png under the id saved by
        // selectPic. UploadCallback handles the outcome.
        if (requestCode == requestCodePicker && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            String photoPath = data.getExtras().getString("path");
            CommonRequestData commonRequestData = new CommonRequestData();
            commonRequestData.uploadFile("" + pickedImageId, photoPath, "image/png", new UploadCallback(this), null);
            showProgressDialog("");
        }
    }

    /**
     * Written by selectPic on the bridge thread and read here when the picker returns.
     */
    int pickedImageId;
    int pickedUserJid;


    public void startUploadTask(String rightInfo, String rightTitle, String rightUrl, String rightIcon) {
        // ShareTask receives title, url, info and icon in that order, not in this method's
        // parameter order.
        new ShareTask(this, rightTitle, rightUrl, rightInfo, rightIcon).start();
    }

    @Override
    public void showProgressDialog(String message) {
        // The plain progress dialog is shown without dimming.
        showLoadingDialog(false, message);
    }

    public void showLoadingDialog(boolean dim, String message) {
        super.showProgressDialog(message);
        if (dim) {
            if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
                // Dimming is set to 0.6 or 0 only when the dialog and its window exist.
                mProgressDialog.getWindow().setDimAmount(0.6f);
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.getWindow() != null) {
                mProgressDialog.getWindow().setDimAmount(0f);
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        // A pending dismissRunnable is removed from the main queue before the explicit dismiss.
        ThreadUtils.cancelOnMain(dismissRunnable);
        super.dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The WebView is resumed and paused along with the activity.
            this.webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            this.webView.onPause();
        }
    }

    public void reload() {
        LogUtils.log("WTEST", "\nreload");
        if (webView != null) {
            LogUtils.log(TAG, "reload:userAgent:" + webView.getSettings().getUserAgentString());


            // Reloads the WebView's current URL. When it has none, urlMsgBody.url is used instead,
            // without the extra headers or http prefix that loadUrl adds.
            String curUrl = webView.getUrl();
            LogUtils.log("WTEST", "getUrl:\t" + curUrl);
            if (TextUtils.isEmpty(curUrl) && urlMsgBody != null && !TextUtils.isEmpty(urlMsgBody.url)) {
                LogUtils.log("WTEST", "mUrlMsgBody.url:\t" + urlMsgBody.url);
                curUrl = urlMsgBody.url;
            }

            LogUtils.log("WTEST", "curUrl:\t" + curUrl);
            webView.loadUrl(curUrl);
        }
    }


    Dialog dialog;
    Dialog appDialog;


    /**
     * 设置标题栏是否显示
     *
     * @param visible
     */
    protected abstract void setTitleBarVisible(boolean visible);

    /**
     * Added to MessageDispatcher in onCreate and removed in onDestroy.
     */
    protected MessageDispatcher.EventListener bridgeListener = new MessageDispatcherListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().addListener(bridgeListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no dispatch reaches the activity while it is torn
        // down.
        MessageDispatcher.getInstance().removeListener(bridgeListener);
        super.onDestroy();
    }

}
