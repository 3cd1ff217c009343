package com.lorvelix.campus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvelix.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.CampusServer;

/** WeChat sign-in, from the app's request through the client's answer to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest extends AppTestBase {

    private final List<String> outcomes = new ArrayList<>();
    private final NetCallback<String, String> callback = new NetCallback<String, String>() {
        @Override
        public void onSuccess(String unionId) {
            outcomes.add("signed in " + unionId);
        }

        @Override
        public void onFailed(String error) {
            outcomes.add("failed " + error);
        }
    };

    private static Intent answerIntent(int errCode, String code) {
        return new Intent(QDApplication.getContext(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 1)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_CODE, code)
                .putExtra(WXAPIFactory.EXTRA_STATE, "qd_fun_token");
    }

    private ActivityController<WXEntryActivity> answer(int errCode, String code) {
        return Robolectric.buildActivity(WXEntryActivity.class, answerIntent(errCode, code)).create();
    }

    @Test
    public void theClientsAnswerSignsTheUserInOrIsRefused() throws Exception {
        CampusServer.start();
        PackageInfo client = new PackageInfo();
        client.packageName = "com.tencent.mm";
        shadowOf(QDApplication.getContext().getPackageManager()).installPackage(client);
        ThirdPartyAuthManager auth = ThirdPartyAuthManager.getInstance();
        auth.clearToken();

        auth.getUnionId(callback);
        SendAuth.Req asked = (SendAuth.Req) WXAPIFactory.requests.get(WXAPIFactory.requests.size() - 1);
        assertEquals("snsapi_userinfo", asked.scope);
        ActivityController<WXEntryActivity> first = answer(BaseResp.ErrCode.ERR_OK, "ann");
        WXEntryActivity entry = first.get();
        awaitTrue(() -> !outcomes.isEmpty());
        assertEquals("[signed in union-ann]", outcomes.toString());
        assertTrue(entry.isFinishing());
        assertEquals(1, auth.getTokenState());

        outcomes.clear();
        auth.clearToken();
        auth.getUnionId(callback);
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("[failed null]", outcomes.toString());
        assertEquals(0, auth.getTokenState());

        // the client's next answer reaches the screen still open, as a new intent
        auth.getUnionId(callback);
        first.newIntent(answerIntent(BaseResp.ErrCode.ERR_OK, "bob"));
        awaitTrue(() -> outcomes.size() == 2);
        assertEquals("[failed null, signed in union-bob]", outcomes.toString());
    }
}
