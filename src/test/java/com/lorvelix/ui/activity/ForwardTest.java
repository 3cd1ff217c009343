package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.message.content.PathContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.data.Accounts;
import standin.data.Files;
import standin.data.Messages;

/** A message is forwarded, with a comment, to several buddies at once. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void forwardsTextToTwoBuddies() throws Exception {
        signIn("Fwd");
        Accounts.Account ann = buddy("Ann" + System.nanoTime());
        Accounts.Account bob = buddy("Bob" + System.nanoTime());
        TransitMsgContent content = new TransitMsgContent();
        content.msgtype = TransitMsgContent.TEXT;
        content.content = "party at eight";
        Intent intent = new Intent(QDApplication.getContext(), TransitMsgActivity.class).putExtra("trans_msg_content", content);
        final TransitMsgActivity screen = Robolectric.buildActivity(TransitMsgActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.buddy_list);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        row(list, ann.nickname).performClick();
        row(list, bob.nickname).performClick();
        assertEquals(2, screen.selectedSenders.size());

        screen.findViewById(R.id.select_btn_send).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.transit_main_layout).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("come!");
        dialog.findViewById(R.id.ok).performClick();
        awaitTrue(() -> texts(ann).size() == 2 && texts(bob).size() == 2);
        assertEquals("[party at eight, come!]", texts(ann).toString());
        assertEquals(texts(ann), texts(bob));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void commentsAReceivedImageFromTheViewer() throws Exception {
        signIn("Viewer");
        Accounts.Account ann = buddy("Ann" + System.nanoTime());
        FinalPage page = received(ann, null);
        Intent open = new Intent().putParcelableArrayListExtra("images", new ArrayList<>(Arrays.asList(page))).putExtra("from", 1);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        ImageView shown = (ImageView) viewer.pager.findViewById(R.id.image);
        assertNotNull(shown.getDrawable());

        viewer.findViewById(R.id.album_Comment_btn).performClick();
        Intent comment = shadowOf(viewer).getNextStartedActivity();
        ImageSingleCommentActivity screen = Robolectric.buildActivity(ImageSingleCommentActivity.class, comment).setup().get();
        assertFalse(screen.sendButton.isEnabled());
        ((EditText) screen.findViewById(R.id.et)).setText("nice hat");
        screen.sendButton.performClick();
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1);
        assertEquals("nice hat", comment(ann).getJSONObject(0).getString("text"));
        awaitTrue(screen::isFinishing);
    }

    @Test
    public void commentedPictureIsForwardedFromTheViewerWithItsComment() throws Exception {
        signIn("Relay");
        Accounts.Account ann = buddy("Ann" + System.nanoTime());
        FinalPage page = received(ann, new JSONArray("[{\"x\":500,\"y\":500,\"text\":\"hat\"}]"));
        Intent open = new Intent().putParcelableArrayListExtra("images", new ArrayList<>(Arrays.asList(page))).putExtra("from", 1);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        viewer.findViewById(R.id.album_relay_btn).performClick();
        Intent forward = shadowOf(viewer).getNextStartedActivity();

        final TransitMsgActivity screen = Robolectric.buildActivity(TransitMsgActivity.class, forward).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.buddy_list);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        row(list, ann.nickname).performClick();
        screen.findViewById(R.id.select_btn_send).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.transit_main_layout).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("see");
        dialog.findViewById(R.id.ok).performClick();
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 2);
        assertEquals("hat", comment(ann).getJSONObject(0).getString("text"));
        assertEquals("see", new String(Messages.after(ann.jid, 0, 10).get(1).body, StandardCharsets.UTF_8));
    }

    /** As the user does it: the viewer shows the full picture of a buddy's message, and forwards it with a comment. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedPictureIsForwardedFromTheViewerToTwoBuddiesWithAComment() throws Exception {
        signIn("Alice");
        Accounts.Account bob = buddy("Bob" + System.nanoTime());
        Accounts.Account cat = buddy("Cat" + System.nanoTime());
        Accounts.Account dan = buddy("Dan" + System.nanoTime());
        FinalPage page = received(bob, null);
        page.setIsPrivate(1);
        Intent open = new Intent().putParcelableArrayListExtra("images", new ArrayList<>(Arrays.asList(page))).putExtra("from", 1);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        awaitTrue(() -> viewer.pager.findViewById(R.id.load_iv).getVisibility() == View.GONE);
        viewer.findViewById(R.id.album_relay_btn).performClick();

        TransitMsgActivity screen = Robolectric.buildActivity(TransitMsgActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.buddy_list);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        row(list, cat.nickname).performClick();
        row(list, dan.nickname).performClick();
        screen.findViewById(R.id.select_btn_send).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.transit_main_layout).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("Look at this");
        dialog.findViewById(R.id.ok).performClick();
        for (Accounts.Account to : Arrays.asList(cat, dan)) {
            awaitTrue(() -> Messages.after(to.jid, 0, 10).size() == 2);
            assertEquals(10002, Messages.after(to.jid, 0, 10).get(0).type);
            assertEquals("Look at this", texts(to).get(1));
        }
    }

    @Test
    public void forwardsAnImageWithACommentToSeveralBuddies() throws Exception {
        signIn("Sharer");
        Accounts.Account ann = buddy("Ann" + System.nanoTime());
        Accounts.Account bob = buddy("Bob" + System.nanoTime());
        TransitMsgContent picture = new TransitMsgContent();
        picture.msgtype = TransitMsgContent.IMAGE;
        picture.resPath = photo("forwarded");
        ArrayList<UGCSender> targets = new ArrayList<>(Arrays.asList(sender(ann), sender(bob)));
        Intent open = new Intent().putExtra("msg", picture).putExtra("buddylist", targets);
        ImageTransitCommentActivity screen = Robolectric.buildActivity(ImageTransitCommentActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et)).setText("look");
        screen.sendButton.performClick();
        awaitTrue(() -> Messages.after(ann.jid, 0, 10).size() == 1 && Messages.after(bob.jid, 0, 10).size() == 1);
        assertEquals("look", comment(ann).getJSONObject(0).getString("text"));
        assertEquals("look", comment(bob).getJSONObject(0).getString("text"));
        assertTrue(screen.isFinishing());
    }

    /** An image message received from the account, stored as the chat stores it, as the viewer's page. */
    static FinalPage received(Accounts.Account from, JSONArray comment) throws Exception {
        String thumb = photo("received");
        String key = "img" + System.nanoTime();
        Files.put(key, java.nio.file.Files.readAllBytes(new File(thumb).toPath()), "image/png", from.jid);
        QdOneMsg msg = new QdOneMsg("m" + key, from.jid, System.currentTimeMillis(), 0, QdOneMsg.DIRECT_OTHER, 10002,
                new PathContent(thumb, null, key, comment).toContent());
        FinalPage page = new FinalPage();
        page.setThumbUrl(thumb);
        page.setUrl(key);
        page.setMsgRid(QdOneMsgDAO.save(msg).rowid);
        page.setMailType(0);
        page.setJid(from.jid);
        if (comment != null) {
            page.setJsonStr(comment.toString());
            page.setIsComment(1);
        }
        return page;
    }

    static UGCSender sender(Accounts.Account a) {
        UGCSender s = new UGCSender();
        s.uid = a.jid;
        s.uname = a.nickname;
        return s;
    }

    /** The comment of the image packet sent to the account: the JSON's length (4 bytes), the JSON, then the picture. */
    static JSONArray comment(Accounts.Account to) throws Exception {
        ByteBuffer body = ByteBuffer.wrap(Messages.after(to.jid, 0, 10).get(0).body);
        byte[] json = new byte[body.getInt()];
        body.get(json);
        return new JSONObject(new String(json, StandardCharsets.UTF_8)).getJSONArray("comment");
    }

    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView nick = (TextView) row.findViewById(R.id.nick);
            if (nick != null && name.equals(nick.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static List<String> texts(Accounts.Account to) {
        List<String> out = new ArrayList<>();
        for (Messages.Message m : Messages.after(to.jid, 0, 10)) {
            out.add(new String(m.body, StandardCharsets.UTF_8));
        }
        return out;
    }
}
