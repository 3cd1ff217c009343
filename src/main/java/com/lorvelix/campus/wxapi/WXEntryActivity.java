/*
 * Receives WeChat SDK callbacks: on creation and on every new intent, the current intent goes to
 * the SDK's handleIntent with this activity as handler, and the SDK answers through onReq or
 * onResp. onResp hands each response to ThirdPartyAuthManager. It then passes an ERR_OK response
 * to the registry's weiboShareHandler, or clears the stored token on errCode -6. It finishes the
 * activity for every code.
 */
package com.lorvelix.campus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.utils.LogUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    String logTag = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.error(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        handleWxIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.error(logTag, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent has to come before handleWxIntent, which reads getIntent(); otherwise the SDK
        // would be given the intent that first created the activity.
        setIntent(intent);
        handleWxIntent();
    }

    private void handleWxIntent() {
        ThirdPartyAuthManager.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.error(logTag, "onResp WX");
        ThirdPartyAuthManager.getInstance().handleAuthResponse(baseResp);
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                HandlerRegistry.getInstance().weiboShareHandler.handleResp(baseResp);
                break;
            case -6:
                ThirdPartyAuthManager.getInstance().clearToken();
                break;
        }
        finish();
    }
}
