/*
 * Shows a web page in a WebView, taking the address from the "url" extra and choosing the title
 * and bar colours by the integer "type" extra. Type 5 gets a coloured status bar and title bar;
 * every other type uses the white style. A WebViewClient keeps links inside the view and closes
 * the screen when a page navigates to one fixed URL prefix.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;

public class SettingProvisionActivity extends QDActivity implements View.OnClickListener {

    private WebView webView;
    private String pageUrl;
    /**
     * Defaults to 0 when the extra is absent; initTitleBar maps 0 to 5 to titles.
     */
    private int pageType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_provison);

        if(getIntent() != null) {
            pageUrl = getIntent().getStringExtra("url");
            pageType = getIntent().getIntExtra("type",0);
        }
        if(pageType == 5){
            mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));
        } else {
            mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
            setStatusBarWhiteMode(this);
        }

        initTitleBar();

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, while file access, including access from file URLs, is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);//设置不可访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        // Lays pages out at their own width and zooms out so the whole page fits on load.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new ProvisionWebViewClient());
    }

    private class ProvisionWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url!=null && url.startsWith("http://android.qdforgetpwd.qd")){
                finish();
            }
            else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void initTitleBar() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        TextView titleView = (TextView) findViewById(R.id.tv_center);
        backButton.setOnClickListener(this);
        // The type must be 0 to 5; any other value leaves resid at 0, and setText cannot resolve
        // resource 0.
        int resid = 0;
        if(pageType==0){
           resid = R.string.setting_privacy;
        }else if(pageType==1){
           resid = R.string.setting_service_items;
        }else if(pageType==2){
            resid = R.string.profile_intimacy_info_title;
        }else if(pageType==3){
            resid = R.string.score_huoxing;
        }else if(pageType==4){
            resid = R.string.improve_score_huoxing;
        }else if(pageType==5){
            resid = R.string.forget_pwd;
            backButton.setImageResource(R.drawable.global_btn_top_return_selector);
            findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
            titleView.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        titleView.setText(resid);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
