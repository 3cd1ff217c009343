package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.wxapi.WXEntryActivity;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.ui.dialog.BurnDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.data.Files;
import standin.data.Stories;
import standin.http.AppRoutes;

/** A picture from the camera is edited and published as a story with its caption. */
@RunWith(RobolectricTestRunner.class)
public class EditPublishTest extends ScreenTestBase {

    @Test
    public void pictureIsPublishedAsAStory() throws Exception {
        signIn("author");
        // Robolectric decodes no media: the send's sound plays for 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent start = new Intent().putExtra("path", photo("shot")).putExtra("data_type", (byte) 0);
        final NewUGCEditActivity editor = Robolectric.buildActivity(NewUGCEditActivity.class, start).setup().get();
        editor.findViewById(R.id.camera_btn_story).performClick();
        ((EditText) editor.findViewById(R.id.et)).setText("first day");
        // the sheet offers its channel picker
        assertTrue(editor.findViewById(R.id.btn_add_channel).isShown());
        editor.findViewById(R.id.btn_add_channel).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        final RecyclerView list = (RecyclerView) channels.findViewById(R.id.lv);
        awaitTrue(() -> list.getAdapter().getItemCount() == Stories.channels().size());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView sports = (TextView) list.getChildAt(1).findViewById(R.id.name_channel_tv);
        assertEquals("Sports", sports.getText().toString());
        sports.performClick();
        editor.findViewById(R.id.btn_send).performClick();
        awaitTrue(() -> !Stories.live(me.jid).isEmpty());
        List<Stories.Story> mine = Stories.live(me.jid);
        assertEquals("first day", mine.get(0).title);
        assertEquals(Arrays.asList("2"), mine.get(0).channelIds);
        assertNotNull(Files.get(mine.get(0).res));
        // the send's last step plays its sound, then the user is told
        awaitTrue(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture sent as a burn-after-reading snap to WeChat goes out as the link made of its upload. */
    @Test
    public void burnSnapGoesToWeChatAsItsLink() throws Exception {
        signIn("burner");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ThirdPartyAuthManager.getInstance().clearToken();
        Intent start = new Intent().putExtra("path", photo("snap")).putExtra("data_type", (byte) 0);
        NewUGCEditActivity editor = Robolectric.buildActivity(NewUGCEditActivity.class, start).setup().get();
        editor.findViewById(R.id.camera_btn_send_top).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.item_burn).performClick();
        send.findViewById(R.id.item_wx).performClick();
        BurnDialog burn = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            burn = d instanceof BurnDialog ? (BurnDialog) d : burn;
        }
        final TextView red = (TextView) burn.findViewById(R.id.btn_red);
        assertEquals("微信登录", red.getText().toString());
        red.performClick();
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 1)
                .putExtra(WXAPIFactory.EXTRA_CODE, "burner").putExtra(WXAPIFactory.EXTRA_STATE, "qd_fun_token")).create();
        awaitTrue(() -> "发给微信好友".equals(red.getText().toString()));
        String link = AppRoutes.burns.get(AppRoutes.burns.size() - 1).get("share_url").getAsString();
        WXAPIFactory.requests.clear();
        red.performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.requests.get(0);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void draftReopensInTheEditorAndGoesWhenPublished() throws Exception {
        signIn("drafter");
        String shot = photo("draft");
        UGCDraft kept = UGCDraftDAO.save(shot, shot, System.currentTimeMillis(), 0);

        final UGCDraftActivity drafts = Robolectric.buildActivity(UGCDraftActivity.class, new Intent()).setup().get();
        final GridView grid = (GridView) drafts.findViewById(R.id.gv);
        awaitTrue(() -> drafts.drafts != null);
        assertEquals(kept.rowid, drafts.drafts.get(0).rowid);
        // the first cell takes a new picture; the draft follows it
        grid.performItemClick(null, 1, 1);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals(kept.rowid, reopen.getLongExtra("draft_id", 0));
        assertEquals(shot, reopen.getStringExtra("path"));

        final NewUGCEditActivity again = Robolectric.buildActivity(NewUGCEditActivity.class, reopen).setup().get();
        again.findViewById(R.id.camera_btn_story).performClick();
        again.findViewById(R.id.btn_send).performClick();
        awaitTrue(() -> !Stories.live(me.jid).isEmpty());
        assertTrue(UGCDraftDAO.getDrafts().isEmpty());
    }
}
