package com.lorvelix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.BuddyListActivity;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.activity.MyGroupListActivity;
import com.lorvelix.ui.activity.MyScoreActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.activity.StoryWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.data.Accounts;
import standin.data.Relations;
import standin.data.Stories;

/** The message, me and buddy tabs of the main screen, opened from its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends TabTestBase {

    /** A stored mail box is listed, opens its chat, and goes with the menu's delete. */
    @Test
    public void messageTabListsOpensAndDeletesMailBoxes() throws Exception {
        signIn("Ann");
        final Accounts.Account bob = Accounts.create("13600000001", "secret", "Bob");
        MailBox box = new MailBox();
        box.mail_id = bob.jid;
        box.mail_type = 0;
        box.name = "Bob";
        box.body = "hello";
        box._time = System.currentTimeMillis();
        MailBoxDAO.saveOrUpdate(box, 1);

        final MessageFragment tab = tab(R.id.tab_message, MessageFragment.class);
        final ListView list = (ListView) tab.findView(R.id.msg_list_view);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        shadowOf(list).populateItems();
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Intent chat = awaitStarted(activity);
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.jid, chat.getStringExtra("jid"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        menu.performItemClick(null, 1, 1);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(MailBoxDAO.queryMailBoxList().isEmpty());
    }

    /** My card is filled from the server; the entries open settings and my profile. */
    @Test
    public void meTabShowsMyCardAndOpensItsEntries() throws Exception {
        final Accounts.Account me = signIn("Ann");
        final MeFragment tab = tab(R.id.tab_me, MeFragment.class);
        final TextView name = (TextView) tab.findView(R.id.tv_name);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Ann".equals(name.getText().toString());
            }
        });
        assertEquals(me.jid, ((TextView) tab.findView(R.id.tv_jid)).getText().toString());

        tab.findView(R.id.right_btn).performClick();
        assertEquals(SettingActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        tab.findView(R.id.view_info).performClick();
        Intent profile = awaitStarted(activity);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.jid, profile.getStringExtra("jid"));

        // my collection: the server's page of the stories I collected, each opening in the player
        Stories.Story one = Stories.publish(Accounts.create("13600000006", "secret", "Eve").jid, "r1", "t1", 0, "one", null);
        Stories.Story two = Stories.publish(one.jid, "r2", "t2", 0, "two", null);
        Stories.collect(me.jid, one.id);
        Stories.collect(me.jid, two.id);
        tab.findView(R.id.view_collect).performClick();
        StoryWebViewActivity page = Robolectric.buildActivity(StoryWebViewActivity.class, awaitStarted(activity)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.qdweb);
        List<String> links = new ArrayList<>();
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(in.useDelimiter("\\A").next());
            while (href.find()) links.add(href.group(1).replace("&amp;", "&"));
        }
        assertEquals(2, links.size());
        // the player opens once a second at most: the user taps a moment after the page showed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(1));
        Intent player = awaitStarted(page);
        assertEquals(StoryFinalPagerActivity.class.getName(), player.getComponent().getClassName());
        List<?> shown = (List<?>) QDApplication.getInstance().getExtra(player.getStringExtra("extra.story.list.key"));
        assertEquals(one.id, ((StoryInfo) shown.get(0)).storyId);
    }

    /** The score row opens my score, counted by the server, over my buddies ranked by theirs. */
    @Test
    public void meTabOpensMyScoreAndTheBuddyRanking() throws Exception {
        Accounts.Account me = signIn("Ann");
        Accounts.Account bob = Accounts.create("13600000004", "secret", "Bob");
        Accounts.Account cid = Accounts.create("13600000005", "secret", "Cid");
        for (Accounts.Account buddy : new Accounts.Account[]{cid, bob}) {
            Relations.add(me.jid, buddy.jid);
            UserInfo info = new UserInfo();
            info.jid = buddy.jid;
            info.name = buddy.nickname;
            info.is_relation = 3;
            UserInfoCache.getInstance().cacheUserInfo(info);
        }
        Stories.publish(me.jid, "r1", "t1", 0, "one", null);
        Stories.publish(me.jid, "r2", "t2", 0, "two", null);
        Stories.publish(bob.jid, "r3", "t3", 0, "three", null).likes.put(cid.jid, Stories.now());

        MeFragment tab = tab(R.id.tab_me, MeFragment.class);
        tab.findView(R.id.view_score).performClick();
        Intent open = awaitStarted(activity);
        assertEquals(MyScoreActivity.class.getName(), open.getComponent().getClassName());

        final MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, open).setup().get();
        final ListView ranking = (ListView) score.findViewById(R.id.list_score_rank);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranking.getAdapter().getCount() == 3;
            }
        });
        assertEquals("20", ((TextView) score.findViewById(R.id.myscore_tv)).getText().toString());
        TextView defeat = (TextView) score.findViewById(R.id.myscore_defeat_tv);
        assertEquals(View.VISIBLE, defeat.getVisibility());
        assertTrue(defeat.getText().toString(), defeat.getText().toString().matches("You beat \\d+% of the users"));
        shadowOf(ranking).populateItems();
        View first = ranking.getChildAt(1);
        assertEquals("1", ((TextView) first.findViewById(R.id.rank_number)).getText().toString());
        assertEquals("Bob", ((TextView) first.findViewById(R.id.rank_nick)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.rank_score)).getText().toString());
        assertEquals("0", ((TextView) ranking.getChildAt(2).findViewById(R.id.rank_score)).getText().toString());
    }

    /** The friend count comes from the server; the entries open the friend and group lists. */
    @Test
    public void buddyTabCountsFriendsAndOpensTheLists() throws Exception {
        Accounts.Account me = signIn("Ann");
        Relations.add(me.jid, Accounts.create("13600000002", "secret", "Cid").jid);
        Relations.add(me.jid, Accounts.create("13600000003", "secret", "Dee").jid);

        final BuddyFragment tab = tab(R.id.tab_buddy, BuddyFragment.class);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(tab.myFriendRightText.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, tab.myFriendRightText.getVisibility());

        tab.findView(R.id.buddy_myfriend).performClick();
        assertEquals(BuddyListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        tab.findView(R.id.buddy_mygroup).performClick();
        assertEquals(MyGroupListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }
}
