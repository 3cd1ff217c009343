package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import standin.data.Accounts;
import standin.data.Files;

/** A chat video is fetched from storage and then played; unread voice messages play in a row, then the chat opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends ScreenTestBase {

    @Test
    public void videoIsDownloadedThenPlayed() throws Exception {
        signIn("video");
        final String key = "clip" + System.nanoTime() + ".mp4";
        Files.put(key, new byte[4096], "video/mp4", me.jid);
        Intent start = new Intent().putExtra("videoFileName", key).putExtra("jid", me.jid);
        final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, start).setup().get();

        awaitTrue(() -> player.fileReady && player.surfaceReady);
        // the download reports 100% as it reads the last bytes, before its thread writes the file
        awaitTrue(() -> new File(FileUtils.getDownloadDir() + key).length() == 4096);
        assertEquals(View.GONE, player.findViewById(R.id.downLoad_progress).getVisibility());
    }

    @Test
    public void unreadVoiceMessagesPlayInTurnThenTheChatOpens() throws Exception {
        signIn("voice");
        Accounts.Account ann = account("Ann");
        QdOneMsg first = voice(ann, 1);
        QdOneMsg second = voice(ann, 2);
        // the device plays each voice file for its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent start = new Intent().putExtra("id", ann.jid).putExtra("type", 0);
        long started = SystemClock.uptimeMillis();
        final AudioFullActivity screen = Robolectric.buildActivity(AudioFullActivity.class, start).setup().get();
        awaitTrue(screen::isFinishing);
        // one after the other: 1 s, then 2 s
        assertTrue(SystemClock.uptimeMillis() - started >= 3000);
        assertEquals(2, screen.position);
        assertEquals(4, QdOneMsgDAO.queryByRid(first.rowid).stat);
        assertEquals(4, QdOneMsgDAO.queryByRid(second.rowid).stat);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann.jid, chat.getStringExtra("jid"));

        // left while the first plays and opened again at once: the new screen plays its own in full
        voice(ann, 1);
        voice(ann, 2);
        final ActivityController<AudioFullActivity> left = Robolectric.buildActivity(AudioFullActivity.class, start).setup();
        awaitTrue(() -> left.get().position == 1);
        left.pause();
        long again = SystemClock.uptimeMillis();
        final AudioFullActivity back = Robolectric.buildActivity(AudioFullActivity.class, start).setup().get();
        awaitTrue(back::isFinishing);
        assertTrue(SystemClock.uptimeMillis() - again >= 2000);
        assertEquals(1, back.position);
    }

    static QdOneMsg voice(Accounts.Account from, int seconds) {
        QdOneMsg msg = new QdOneMsg("v" + System.nanoTime(), from.jid, System.currentTimeMillis(), 3, QdOneMsg.DIRECT_OTHER, 10003,
                new AudioContent("voice" + seconds + ".amr", seconds).toContent());
        msg.msg_uuid = msg.msgid;
        msg.rowid = QdOneMsgDAO.save(msg).rowid;
        return msg;
    }
}
