package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.UGCSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

/** J17: group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GroupChatTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void groupChat() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        final Accounts.Account bob = buddy("Bob");
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity single = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        awaitTrue(() -> single.messageAdapter != null);
        single.rightLayout.performClick();
        ((ViewGroup) single.findViewById(R.id.msg_detail_layout)).getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        click(list, "Bob");
        picker.findViewById(R.id.select_btn_send).performClick();
        Intent group = awaitStarted(single);
        System.out.println("STARTED " + group);
    }

    static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UGCSender && name.equals(((UGCSender) item).uname)) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    static Intent awaitStarted(final android.app.Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        awaitTrue(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || next[0] != null);
        return next[0];
    }
}
