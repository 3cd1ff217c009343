/*
 * Shows an ad story item as a web page inside a WebView on the row. The constructor configures the
 * WebView once per holder and installs an AdWebViewClient. Each bind in onStoryClick loads the
 * ad's showUrl and attaches a fresh AdClickListener that carries the bound position.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;

@ViewHolder(type = {10, 11})
public class AdViewHolder extends StoryBaseViewHolder{

    static final String TAG = AdViewHolder.class.getSimpleName();

    private Context context;
    private WebView webView;
    // Created by the field initializer, which runs before the constructor body, so it already
    // exists when the constructor installs it on the WebView.
    private WebViewClient webViewClient = new AdWebViewClient(this);

    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        webView = (WebView) itemView.findViewById(R.id.web_ad);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access and wide-viewport overview mode are turned on while every zoom
        // control is turned off, so the page fits the row and cannot be zoomed.
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        StoryItemContent content = item.getContent();
        if(content instanceof StoryIndexV3Info.StoryADIndex){
            StoryIndexV3Info.StoryADIndex ad = (StoryIndexV3Info.StoryADIndex) content;
            if (ad != null) {
                webView.loadUrl(ad.showUrl);
            }
            itemView.setOnClickListener(new AdClickListener(this, adapter, position));
        }
    }
}
