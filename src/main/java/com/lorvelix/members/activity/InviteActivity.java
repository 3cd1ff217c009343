/*
 * Invite screen that shares an invitation web page to WeChat or QQ. Tapping either option first
 * checks that the client is installed; if it is missing, a toast asks the user to install it and
 * nothing is shared. Otherwise share() builds fixed title and description texts, an icon URL, a
 * thumbnail from a drawable, and a page URL that carries the current user's jid. shareWebpage then
 * sends these to the chosen client through ThirdPartyShare.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class InviteActivity extends QDActivity implements View.OnClickListener {
    private static final String simpleName = InviteActivity.class.getSimpleName();

    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleView;
    @AndroidView(R.id.weixin_invite_layout)
    private View weixinLayout;
    @AndroidView(R.id.qq_invite_layout)
    private View qqLayout;

    public static void start(Context context){
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
        ActivityTransitions.slideInFromRight((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        AndroidAutowire.autowire(this, getClass());
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        setupViews();
    }

    private void setupViews(){
        backButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        titleView.setText(getString(R.string.invite));
        backButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs rather than else-ifs. Each one compares view identity,
        // so at most one branch matches a tap, and finishing does not end the method.
        if (v == backButton){
            finish();
        }
        if (v == weixinLayout){
            // Returning here after the toast means no share is attempted without the client.
            if (!ThirdPartyShare.isWeixinInstalled()) {
                Toast.makeText(this, "请先安装微信客户端，再邀请", Toast.LENGTH_SHORT).show();
                return;
            }
            share(StoryShareLayout.Operation.ShareToWX);
        }
        if (v == qqLayout){
            if (!ThirdPartyShare.isQqInstalled(this)) {
                Toast.makeText(this, "请先安装QQ客户端，再邀请", Toast.LENGTH_SHORT).show();
                return;
            }
            share(StoryShareLayout.Operation.ShareToQQ);
        }

    }

    private void share(StoryShareLayout.Operation operation) {
        String title = "这是一个炒鸡好玩的大学生爱屁屁";
        String description = "好魔性，你快来加我一起玩吧";
        String imageUrl = "http://cdn.example/campus/img/icon-logo.png";
        // The page URL is the members base URL plus the invite path and the current user's jid as
        // a query parameter. UserSession.getCurrentUser() must return a user, because its jid is
        // read directly.
        String webPageUrl = CampusUrls.getMembersUrl() +"web/invite/info?jid="+ UserSession.getCurrentUser().jid;
        // The thumbnail bytes reach only WeChat; QQ receives the image URL instead.
        byte[] assetImage = ThirdPartyShare.resourceToThumbnailBytes(R.drawable.icon_share);
        shareWebpage(operation, title, description, webPageUrl, assetImage, imageUrl);
    }


    private void shareWebpage(StoryShareLayout.Operation operation,String title,String description,String webpageUrl,byte[] thumbData,String imageUrl) {
        LogUtils.log("WTEST","doShareUrl:"+imageUrl);
        // The webpage object is built for both operations, but only the WeChat branch uses it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        switch (operation) {
            case ShareToWX:
                ThirdPartyShare.sendWeixinMessage(this, webpage, title, description, thumbData);
                break;
            case ShareToQQ:
                ThirdPartyShare.shareUrlToQq(this, webpageUrl, imageUrl, title, description, null);
                break;
        }
    }
}
