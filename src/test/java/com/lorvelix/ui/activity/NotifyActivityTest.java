package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped notification opens the chat it is about, one-to-one or group. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest extends ScreenTestBase {

    @Test
    public void tapOpensTheChatOfTheNotification() {
        signIn("notified");
        Intent single = new Intent().putExtra("type", 0).putExtra("jid", "20000077").putExtra("nick", "Ann");
        NotifyActivity tap = Robolectric.buildActivity(NotifyActivity.class, single).setup().get();
        Intent chat = shadowOf(tap).getNextStartedActivity();
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20000077", chat.getStringExtra("jid"));
        assertEquals("Ann", chat.getStringExtra("nick"));
        assertTrue(tap.isFinishing());

        Intent group = new Intent().putExtra("type", 1).putExtra("gid", 42L);
        tap = Robolectric.buildActivity(NotifyActivity.class, group).setup().get();
        chat = shadowOf(tap).getNextStartedActivity();
        assertEquals(GroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(42L, chat.getLongExtra("gid", -1));
    }
}
