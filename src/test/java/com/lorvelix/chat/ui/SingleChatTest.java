package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.chat.ui.adapter.ThemeGridAdapter;
import com.lorvelix.chat.ui.adapter.holder.MultiAudioMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.view.OneGifMessageView;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.mail.StatusMsgBuilder;
import com.lorvelix.message.MessageContentFactory;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.testing.TestMediaStore;
import com.lorvelix.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Files;
import standin.data.Gifs;
import standin.data.Messages;

/** A chat with a buddy: text with emoticons, a picture and a voice go out, hers come in, history, receipts. */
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
        TestMediaStore.install().add("Camera", photo("p1"), 1000);
        SingleMessageActivity screen = open(ann.jid);
        assertEquals("Ann", screen.actionBarTitle.getText().toString());
        // the voice recorder's indicator shows only while recording, not over the title
        assertFalse(screen.findViewById(R.id.audio_display_view).isShown());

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
        String picture = packetJson(sent.get(1).body).getString("url");
        awaitTrue(() -> Files.get(picture) != null);
        assertEquals(Arrays.asList(4, 13, 14), rows(screen, 0));
        CharSequence shownText = ((TextView) ChatForwardTest.row(screen, 4).itemView.findViewById(R.id.txt_message_content_view)).getText();
        assertEquals(1, ((Spanned) shownText).getSpans(0, shownText.length(), ImageSpan.class).length);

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

    /** A voice held still and released is sent, after a cancelled voice and a short tap just before it. */
    @Test
    public void voiceAfterACancelledOneAndATapIsSent() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        SingleMessageActivity screen = open(ann.jid);
        View button = screen.findViewById(R.id.chat_stream_audio_button);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_CANCEL);
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(100);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
        assertEquals(10003, Messages.after(ann.jid, 0, 10).get(0).type);
    }

    /** A voice held long enough to record but only 300 ms long is not sent, and its file goes. */
    @Test
    public void aVoiceTooShortIsDroppedWithItsFile() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        SingleMessageActivity screen = open(ann.jid);
        File dir = new File(FileUtils.getDirectory(2));
        List<String> before = Arrays.asList(dir.list());
        View button = screen.findViewById(R.id.chat_stream_audio_button);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, Messages.after(ann.jid, 0, 10).size());
        assertEquals(before, Arrays.asList(dir.list()));
    }

    /** Playing my own voice doesn't mark it heard, as a buddy's receipt does. */
    @Test
    public void myOwnVoicePlaysWithoutAReceipt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        final SingleMessageActivity screen = open(ann.jid);
        new AudioRecordCallback(screen).OnGotAudio(voice());
        awaitTrue(() -> QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).size() == 1 && QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(0).stat == 1
                && rows(screen, 0).size() == 1);
        MultiAudioMessageHolder mine = (MultiAudioMessageHolder) screen.messageList.findViewHolderForAdapterPosition(
                screen.messageAdapter.getItemCount() - 1);
        ((ViewGroup) mine.itemView.findViewById(R.id.multi_flow_layout)).getChildAt(0).performClick();
        assertEquals(1, QdOneMsgDAO.queryMsgList(ann.jid, 0, 20).get(0).stat);
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Each kind that a buddy's app sends shows in its own kind of row. */
    @Test
    public void incomingKindsShowInTheirRows() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        String photo = photo("kinds");
        receive(ann, 10005, "{\"url\":\"http://campus.test/a\",\"title\":\"A page\",\"content\":\"text\",\"path\":\"" + photo + "\"}", null);
        // a card as the profile menu stores it: the user's record
        receive(ann, 10006, "{\"jid\":\"30000009\",\"name\":\"Cat\",\"gender\":\"1\"}", null);
        receive(ann, 1001318, "{\"id\":7,\"type\":1,\"url\":\"gif7\",\"thumb\":\"" + photo + "\"}", "{\"messagesubtype\":\"18\"}");
        receive(ann, 1001322, "{\"path\":\"" + photo + "\",\"url\":\"video7\"}", "{\"messagesubtype\":\"22\",\"keeptime\":\"5\"}");
        final SingleMessageActivity screen = open(ann.jid);
        awaitTrue(() -> rows(screen, 1).size() == 4);
        assertEquals(Arrays.asList(9, 7, 12, 10), rows(screen, 1));
        assertEquals("Cat", ((TextView) ChatForwardTest.row(screen, 7).itemView.findViewById(R.id.card_message_nickname_view)).getText().toString());
        // the GIF that storage doesn't have ends its loading animation
        final View loading = ((OneGifMessageView) ChatForwardTest.row(screen, 12).itemView).loadingView;
        awaitTrue(() -> loading.getVisibility() == View.GONE);
    }

    /** A GIF picked in the GIF panel goes out as a GIF message, its file attached. */
    @Test
    public void sendsAGifFromThePanel() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        JsonObject gif = new JsonObject();
        gif.addProperty("url", "gif_" + ann.jid);
        gif.addProperty("type", 1);
        JsonArray themes = new JsonArray();
        JsonObject theme = new JsonObject();
        theme.addProperty("name", "cats" + ann.jid);
        themes.add(theme);
        gif.add("themes", themes);
        Gifs.register(gif);
        // the GIF's file on the storage server: the grid's loader fetches it, the send dialog reads it
        String path = TestMediaStore.install().addGif("gifs", "gif_" + ann.jid, 0);
        Files.put("gif_" + ann.jid, java.nio.file.Files.readAllBytes(new File(path).toPath()), "image/gif", ann.jid);
        final SingleMessageActivity screen = open(ann.jid);
        screen.gifButton.performClick();
        final RecyclerView left = (RecyclerView) screen.findViewById(R.id.left_gif_recycler_view);
        final ThemeGridAdapter themesShown = (ThemeGridAdapter) left.getAdapter();
        final int[] at = {-1};
        awaitTrue(() -> {
            for (int i = 0; i < themesShown.getItemCount(); i++) {
                if (("cats" + ann.jid).equals(themesShown.getTheme(i).name)) at[0] = i;
            }
            return at[0] >= 0;
        });
        left.scrollToPosition(at[0]);
        awaitTrue(() -> left.findViewHolderForAdapterPosition(at[0]) != null);
        left.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        final RecyclerView right = (RecyclerView) screen.findViewById(R.id.right_gif_recycler_view);
        awaitTrue(() -> right.getAdapter().getItemCount() == 1 && right.findViewHolderForAdapterPosition(0) != null);
        // the grid's loader leaves it in the cache that the send dialog reads
        awaitTrue(() -> GifImageLoader.getInstance().getDiskCache().get(FileManager.getDownloadUrl("gif_" + ann.jid, "gif")).exists());
        right.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
        Messages.Message sent = Messages.after(ann.jid, 0, 10).get(0);
        assertEquals(10013, sent.type);
        assertEquals(18, new JSONObject(new String(sent.extra, StandardCharsets.UTF_8)).getInt("messagesubtype"));
        assertEquals("gif_" + ann.jid, packetJson(sent.body).getString("url"));
        assertEquals(Arrays.asList(12), rows(screen, 0));

        // sent again with no network, it shows as a second GIF, one that failed
        ConnectivityManager network = (ConnectivityManager) QDApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        right.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> QdOneMsgDAO.queryLast(ann.jid).stat == 2);
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals(Arrays.asList(12, 12), rows(screen, 0));
    }

    /** A message from a buddy, as her app delivers it (the base type, with the subtype in the extra). */
    private void receive(Accounts.Account from, int type, String content, String extra) throws Exception {
        byte[] body = MessageContentFactory.create(type, content).toDeliverData();
        JSONObject json = extra == null ? new JSONObject() : new JSONObject(extra);
        json.put("muuid", UUID.randomUUID().toString());
        int base = type > 100000 ? type / 100 : type;
        Messages.Message m = Messages.add(me.jid, base, body, json.toString().getBytes(StandardCharsets.UTF_8), from.jid);
        CampusServer.start().im.notifyMessage(me.jid, m.id);
    }

    private SingleMessageActivity open(String jid) throws Exception {
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", jid);
        final SingleMessageActivity screen = launch(SingleMessageActivity.class, intent);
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

    /** The JSON of a delivered packet body: its 4-byte length, then the JSON (then the attached file). */
    static JSONObject packetJson(byte[] body) throws Exception {
        return new JSONObject(new String(body, 4, IntHolder.decodeValue(body), StandardCharsets.UTF_8));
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
