package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.chat.ui.adapter.holder.MultiAudioMessageHolder;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.mail.StatusMsgBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Files;
import standin.data.Messages;

/** J16: a chat with a buddy: text with emoticons, a picture and a voice go out, hers come in, history, receipts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SingleChatTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void chatsWithABuddy() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        gallery(photo("p1"));
        SingleMessageActivity screen = open(ann.jid);
        assertEquals("Ann", screen.actionBarTitle.getText().toString());

        screen.inputText.setText("hi /smile");
        screen.emojiSendButton.performClick();
        screen.galleryButton.performClick();
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.image_recycler_view);
        awaitTrue(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        screen.findViewById(R.id.select_btn_send).performClick();
        final SingleMessageActivity shown = screen;
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 2 && rows(shown, 0).size() == 2);
        new AudioRecordCallback(screen).OnGotAudio(voice());
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 3);

        List<Messages.Message> sent = Messages.after(ann.jid, 0, 10);
        assertEquals("hi /smile", new String(sent.get(0).body, StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(10001, 10002, 10003), Arrays.asList(sent.get(0).type, sent.get(1).type, sent.get(2).type));
        String picture = new JSONObject(new String(sent.get(1).body, 4, sent.get(1).body[3], StandardCharsets.UTF_8)).getString("url");
        awaitTrue(() -> Files.get(picture) != null);
        assertEquals(Arrays.asList(4, 13, 14), rows(screen, 0));

        // Ann answers with the same three kinds, and they show
        for (Messages.Message m : sent) {
            String extra = new JSONObject(new String(m.extra, StandardCharsets.UTF_8)).put("muuid", UUID.randomUUID().toString()).toString();
            Messages.Message back = Messages.add(me.jid, m.type, m.body, extra.getBytes(StandardCharsets.UTF_8), ann.jid);
            CampusServer.start().im.notifyMessage(me.jid, back.id);
        }
        awaitTrue(() -> rows(shown, 1).size() == 3);
        assertEquals(Arrays.asList(4, 13, 14), rows(screen, 1));

        // listening to her voice sends her a read receipt
        MultiAudioMessageHolder voice = (MultiAudioMessageHolder) screen.messageList.findViewHolderForAdapterPosition(
                screen.messageAdapter.getItemCount() - 1);
        ((ViewGroup) voice.itemView.findViewById(R.id.multi_flow_layout)).getChildAt(0).performClick();
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 4);
        Messages.Message receipt = Messages.after(ann.jid, 0, 10).get(3);
        assertEquals(2, new JSONObject(new String(receipt.body, StandardCharsets.UTF_8)).getInt("type"));

        // her receipt marks my voice read
        QdOneMsg myVoice = QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(3);
        assertEquals(10003, myVoice.msgtype);
        QdOneMsg status = StatusMsgBuilder.buildStatusMsg(myVoice.msg_uuid, me.jid, null, 0, 2);
        Messages.Message read = Messages.add(me.jid, 10012, status.content.getBytes(StandardCharsets.UTF_8),
                status.reserve.getBytes(StandardCharsets.UTF_8), ann.jid);
        CampusServer.start().im.notifyMessage(me.jid, read.id);
        awaitTrue(() -> QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(3).stat == 4);

        // the history comes back from the database
        screen.finish();
        final SingleMessageActivity again = open(ann.jid);
        awaitTrue(() -> rows(again, 1).size() == 3);
        assertEquals(Arrays.asList(4, 13, 14), rows(again, 0));
        assertEquals(Arrays.asList(4, 13, 14), rows(again, 1));
    }

    private SingleMessageActivity open(String jid) throws Exception {
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", jid);
        final SingleMessageActivity screen = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        awaitTrue(() -> screen.messageAdapter != null);
        return screen;
    }

    /** The row types of the messages from one side (0 mine, 1 the partner's), in order. */
    static List<Integer> rows(SingleMessageActivity screen, int direct) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) {
            Object item = screen.messageAdapter.getGroup(i).getItems().get(0);
            if (item instanceof QdOneMsg && ((QdOneMsg) item).direct == direct) {
                out.add(screen.messageAdapter.getItemViewType(i));
            }
        }
        return out;
    }

    private static String voice() throws Exception {
        File file = new File(QDApplication.getContext().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[600]);
        }
        return file.getAbsolutePath();
    }
}
