package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.ui.activity.SnapFinalActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Files;
import standin.data.Messages;

/** J18: a picture that burns after reading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BurnAfterReadingTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void burns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity screen = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        awaitTrue(() -> screen.messageAdapter != null);
        screen.cameraButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        System.out.println("CAMERA " + camera.intent + " " + camera.requestCode);
        Intent shot = new Intent().putExtra("data_path", photo("snap")).putExtra("data_type", (byte) 0).putExtra("limt_time", 3);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
        Messages.Message snap = Messages.after(ann.jid, 0, 10).get(0);
        System.out.println("SNAP " + snap.type + " extra=" + new String(snap.extra, StandardCharsets.UTF_8) + " body=" + new String(snap.body, 0, 60, StandardCharsets.ISO_8859_1));
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) System.out.println("ROW " + screen.messageAdapter.getItemViewType(i) + " " + screen.messageAdapter.getGroup(i).getItems().get(0));

        // the same snap comes from Ann
        String extra = new JSONObject(new String(snap.extra, StandardCharsets.UTF_8)).put("muuid", UUID.randomUUID().toString()).toString();
        Messages.Message back = Messages.add(me.jid, snap.type, snap.body, extra.getBytes(StandardCharsets.UTF_8), ann.jid);
        CampusServer.start().im.notifyMessage(me.jid, back.id);
        awaitTrue(() -> screen.messageAdapter.getItemCount() > 0 && SingleChatTest.rows(screen, 1).size() == 1);
        for (QdOneMsg m : QdOneMsgDAO.queryMsgList(ann.jid, 0, 20)) System.out.println("DB " + m.msgtype + " dir=" + m.direct + " stat=" + m.stat + " c=" + m.content + " r=" + m.reserve);
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) System.out.println("ROW " + screen.messageAdapter.getItemViewType(i) + " " + screen.messageAdapter.getGroup(i).getItems().get(0));
    }
}
