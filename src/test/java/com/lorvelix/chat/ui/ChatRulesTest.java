package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.DraftDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.MessageManager;

import com.lorvelix.protocol.base.MsgType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.data.Accounts;
import standin.data.Messages;

/** The rules the one-to-one chat rests on: drafts, empty sends, paging back through history, deleting, sending offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatRulesTest extends ChatTestBase {

    @After
    public void tearDown() {
        shadowOf((ConnectivityManager) QDApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        signOut();
    }

    @Test
    public void draftIsKeptAcrossVisitsAndEmptyTextSendsNothing() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        ActivityController<SingleMessageActivity> first = open(ann.jid);
        first.get().inputText.setText("see you at");
        first.pause().stop().destroy();
        awaitTrue(() -> DraftDAO.queryByIdType(ann.jid, 0) != null);

        final SingleMessageActivity again = open(ann.jid).get();
        awaitTrue(() -> "see you at".equals(again.inputText.getText().toString()));
        again.inputText.setText("");
        again.emojiSendButton.performClick();
        again.onPause();
        awaitTrue(() -> DraftDAO.queryByIdType(ann.jid, 0) == null);
        assertTrue(Messages.after(ann.jid, 0, 10).isEmpty());
        assertTrue(QdOneMsgDAO.queryMsgList(ann.jid, 0, 10).isEmpty());
    }

    @Test
    public void olderHistoryLoadsTwentyAtATime() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        for (int i = 0; i < 25; i++) {
            QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_TEXT, "m" + i, null, ann.jid);
            msg.stat = 1;
            QdOneMsgDAO.save(msg);
        }
        final SingleMessageActivity screen = open(ann.jid).get();
        awaitTrue(() -> SingleChatTest.rows(screen, 0).size() == 20);
        assertEquals(1, screen.messageAdapter.getItemViewType(0)); // the "loading" row: more to come
        assertEquals("m5", first(screen).content);

        screen.messageList.scrollToPosition(0);
        awaitTrue(() -> screen.layoutManager.findFirstVisibleItemPosition() == 0);
        new ChatScrollListener(screen).onScrollStateChanged(screen.messageList, RecyclerView.SCROLL_STATE_IDLE);
        awaitTrue(() -> SingleChatTest.rows(screen, 0).size() == 25);
        assertEquals("m0", first(screen).content);
        assertTrue(screen.messageAdapter.getItemViewType(0) != 1);
    }

    @Test
    public void theTextMenuDeletesAMessage() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        final SingleMessageActivity screen = open(ann.jid).get();
        screen.inputText.setText("oops");
        screen.emojiSendButton.performClick();
        screen.inputText.setText("fine");
        screen.emojiSendButton.performClick();
        awaitTrue(() -> SingleChatTest.rows(screen, 0).size() == 2);

        ChatForwardTest.row(screen, 4).itemView.findViewById(R.id.txt_message_content_view).performLongClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 2, 2);
        awaitTrue(() -> SingleChatTest.rows(screen, 0).size() == 1);
        assertEquals(1, QdOneMsgDAO.queryMsgList(ann.jid, 0, 10).size());
        assertEquals("fine", QdOneMsgDAO.queryMsgList(ann.jid, 0, 10).get(0).content);
    }

    @Test
    public void aLongPressOnALinkShowsTheMenuAndOpensNoPage() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        final SingleMessageActivity screen = open(ann.jid).get();
        screen.inputText.setText("campus.test/a");
        screen.emojiSendButton.performClick();
        awaitTrue(() -> SingleChatTest.rows(screen, 0).size() == 1);

        TextView text = (TextView) ChatForwardTest.row(screen, 4).itemView.findViewById(R.id.txt_message_content_view);
        float x = text.getTotalPaddingLeft() + 1, y = text.getTotalPaddingTop() + 1;
        long down = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTextSentWithoutNetworkIsMarkedFailed() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        final SingleMessageActivity screen = open(ann.jid).get();
        shadowOf((ConnectivityManager) QDApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        screen.inputText.setText("hello?");
        screen.emojiSendButton.performClick();
        // the run of my messages gets the "not sent" header row instead of my name
        awaitTrue(() -> types(screen).contains(2) && !types(screen).contains(3));
        assertEquals(2, QdOneMsgDAO.queryMsgList(ann.jid, 0, 10).get(0).stat);
        assertTrue(Messages.after(ann.jid, 0, 10).isEmpty());
    }

    private static List<Integer> types(SingleMessageActivity screen) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) out.add(screen.messageAdapter.getItemViewType(i));
        return out;
    }

    private static QdOneMsg first(SingleMessageActivity screen) {
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) {
            Object item = screen.messageAdapter.getGroup(i).getItems().get(0);
            if (item instanceof QdOneMsg) return (QdOneMsg) item;
        }
        return null;
    }

    private static ActivityController<SingleMessageActivity> open(String jid) throws Exception {
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", jid);
        final ActivityController<SingleMessageActivity> controller = start(SingleMessageActivity.class, intent);
        awaitTrue(() -> controller.get().messageAdapter != null);
        return controller;
    }
}
