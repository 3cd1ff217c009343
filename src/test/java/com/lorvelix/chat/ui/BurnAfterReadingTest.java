package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.activity.SnapFinalActivity;
import com.lorvelix.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Files;
import standin.data.Messages;

/** A picture from the camera goes out to burn after reading; one that comes in is viewed once, then destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BurnAfterReadingTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    /** A picture handed to the chat that is already open, as another screen forwards one, goes out. */
    @Test
    public void aPictureHandedToTheOpenChatGoesOut() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        Intent chat = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        ActivityController<SingleMessageActivity> screen = start(SingleMessageActivity.class, chat);
        Intent shot = new Intent().putExtra("data_path", photo("forwarded")).putExtra("data_type", (byte) 0).putExtra("limt_time", 3);
        screen.newIntent(new Intent(chat).putExtra("pic_intent", shot));
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
    }

    @Test
    public void aSnapIsViewedOnceThenDestroyed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity screen = launch(SingleMessageActivity.class, intent);
        awaitTrue(() -> screen.messageAdapter != null);

        // the camera hands back a picture to keep 3 s
        screen.cameraButton.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NewUGCCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        Intent shot = new Intent().putExtra("data_path", photo("snap")).putExtra("data_type", (byte) 0).putExtra("limt_time", 3);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
        Messages.Message snap = Messages.after(ann.jid, 0, 10).get(0);
        JSONObject extra = new JSONObject(new String(snap.extra, StandardCharsets.UTF_8));
        assertEquals("21", extra.getString("messagesubtype"));
        assertEquals("3", extra.getString("keeptime"));
        final String key = SingleChatTest.packetJson(snap.body).getString("url");
        awaitTrue(() -> Files.get(key) != null);
        assertEquals(Integer.valueOf(10), SingleChatTest.rows(screen, 0).get(0));

        // Ann's snap comes in: a tap downloads it, the next one shows it
        extra.put("muuid", UUID.randomUUID().toString());
        Messages.Message back = Messages.add(me.jid, snap.type, snap.body, extra.toString().getBytes(StandardCharsets.UTF_8), ann.jid);
        CampusServer.start().im.notifyMessage(me.jid, back.id);
        awaitTrue(() -> SingleChatTest.rows(screen, 1).size() == 1);
        final int last = screen.messageAdapter.getItemCount() - 1;
        screen.messageList.scrollToPosition(last);
        awaitTrue(() -> screen.messageList.findViewHolderForAdapterPosition(last) != null);
        screen.messageList.findViewHolderForAdapterPosition(last).itemView.performClick();
        awaitTrue(() -> QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(0).stat == 8);
        File file = new File(FileUtils.getFilePath(0, ann.jid) + key);
        assertTrue(file.exists());
        screen.messageList.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SnapFinalActivity.class.getName(), viewer.getComponent().getClassName());
        // a device parcels the extras as the viewer starts, before the row's copy turns read (4)
        viewer.putExtra("extra.snap.msg", QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(0));
        // Frames wait for the clock, as on a phone: unpaused, each frame moves it, so the launch's idle
        // runs the 3 s countdown out and the viewer closes at once.
        ShadowChoreographer.setPaused(true);
        final SnapFinalActivity view = launch(SnapFinalActivity.class, viewer);
        final long shown = System.nanoTime();
        awaitTrue(() -> view.isFinishing() || System.nanoTime() - shown > 2_500_000_000L);
        assertFalse("the picture shows for its keep time", view.isFinishing());

        // viewing tells Ann, and when its 3 s are up the screen closes and the picture is gone
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 2);
        Messages.Message receipt = Messages.after(ann.jid, 0, 10).get(1);
        assertEquals(extra.getString("muuid"), new JSONObject(new String(receipt.body, StandardCharsets.UTF_8)).getString("uuid"));
        awaitTrue(() -> view.isFinishing() && QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(0).stat == 9);
        awaitTrue(() -> !file.exists());
    }
}
