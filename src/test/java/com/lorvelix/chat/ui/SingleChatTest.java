package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.chat.ChatTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.data.Accounts;

/** J16: one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void sendsText() throws Exception {
        signIn("Me");
        Accounts.Account ann = Accounts.create("13500000001", "pw", "Ann");
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        ActivityController<SingleMessageActivity> c = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup();
        SingleMessageActivity screen = c.get();
        screen.inputText.setText("hello");
        screen.emojiSendButton.performClick();
    }
}
