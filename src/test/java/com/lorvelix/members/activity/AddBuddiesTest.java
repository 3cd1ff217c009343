package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.testing.TestProvider;
import com.lorvelix.ui.activity.AddBuddyActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.data.Accounts;
import standin.data.Relations;

/** Accept a request, find someone by phone, people you may know from the phone book, and invite. */
@RunWith(RobolectricTestRunner.class)
public class AddBuddiesTest extends MembersTestBase {

    /** A phone book holding the given numbers. */
    static final class PhoneBook extends TestProvider {
        final String[] numbers;

        PhoneBook(String... numbers) {
            this.numbers = numbers;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String n : numbers) {
                c.addRow(new Object[]{n});
            }
            return c;
        }
    }

    /** Adds a buddy as the user's own phone does, through the server stand-in. */
    static void addFromPhoneOf(Accounts.Account user, Accounts.Account buddy) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(System.getProperty("campus.server")
                + "members/api/friends/add").openConnection();
        add.setRequestMethod("POST");
        add.setRequestProperty("X-Qudian-Jid", user.jid);
        add.setDoOutput(true);
        add.getOutputStream().write(("{\"fjid\":\"" + buddy.jid + "\"}").getBytes("UTF-8"));
        assertEquals(200, add.getResponseCode());
    }

    @Test
    public void acceptsABuddyRequest() throws Exception {
        Accounts.Account me = signIn("Me");
        LoginEngine.getInstance().login(true);
        awaitTrue(() -> LoginEngine.getInstance().loggedIn);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = (TextView) main.get().findViewById(R.id.tab_buddy_num);
        Accounts.Account fan = account("Fay", "abc123");
        // Fay's request, as her phone sends it, reaches my buddy badge
        addFromPhoneOf(fan, me);
        awaitTrue(() -> "1".equals(badge.getText().toString()));

        AddMeBuddyActivity activity = Robolectric.buildActivity(AddMeBuddyActivity.class).setup().get();
        awaitTrue(() -> activity.buddyAdapter.getCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.list_add_buddy);
        awaitTrue(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.right_btn).performClick();
        // the app asks for the user again after the add, and keeps the new relation: wait for that too
        awaitTrue(() -> Relations.hasAdded(me.jid, fan.jid) && UserInfoDAO.queryUserInfoByJid(fan.jid) != null
                && UserInfoDAO.queryUserInfoByJid(fan.jid).is_relation == 3);
        assertEquals(1, activity.buddyAdapter.getUser(0).is_friend);

        // and when Gus accepts my request, my app learns that we are friends
        Accounts.Account gus = account("Gus", "abc123");
        UserInfo asked = new UserInfo();
        asked.jid = gus.jid;
        BuddyListManager.getInstance().addFriend(asked, null);
        awaitTrue(() -> UserInfoDAO.queryUserInfoByJid(gus.jid) != null);
        addFromPhoneOf(gus, me);
        awaitTrue(() -> UserInfoDAO.queryUserInfoByJid(gus.jid).is_relation == 3);
        main.pause().stop().destroy();
        LoginEngine.getInstance().disconnect();
    }

    @Test
    public void findsAUserByPhoneAndOpensTheProfile() throws Exception {
        signIn("Me");
        Accounts.Account other = account("Gus", "abc123");
        // the search entry at the top of the add-buddy list opens the search
        AddBuddyActivity add = Robolectric.buildActivity(AddBuddyActivity.class).setup().get();
        add.findViewById(R.id.add_buddy_search).performClick();
        Intent search = awaitStarted(add);
        SearchAndAddBuddyActivity activity = Robolectric.buildActivity(SearchAndAddBuddyActivity.class, search).setup().get();
        activity.jidEdit.setText(other.mobile);
        activity.jidEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent profile = awaitStarted(activity);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.jid, profile.getStringExtra("jid"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestsPeopleFromThePhoneBook() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account known = account("Hal", "abc123");
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
                new PhoneBook("+86" + known.mobile, "10000000000"));

        FindSchoolMateActivity find = Robolectric.buildActivity(FindSchoolMateActivity.class).setup().get();
        find.findViewById(R.id.btn_import_contacts).performClick();
        Intent mayKnow = awaitStarted(find);
        assertEquals(YouMayKnowPeopleActivity.class.getName(), mayKnow.getComponent().getClassName());
        List<UserInfo> people = (List<UserInfo>) mayKnow.getSerializableExtra(FindSchoolMateActivity.SCHOOL_MATES);
        assertEquals(1, people.size());
        assertEquals(known.jid, people.get(0).jid);
        // the phone book goes up by a task of its own, beside the suggestions
        awaitTrue(() -> Accounts.byJid(me.jid).contacts.contains("+86" + known.mobile));

        YouMayKnowPeopleActivity activity = Robolectric.buildActivity(YouMayKnowPeopleActivity.class, mayKnow).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.peoples_recyclerview);
        awaitTrue(() -> recycler.getChildCount() == 1);
        // the user's finger on the row's Add button: the row takes the tap
        View row = recycler.getChildAt(0), add = row.findViewById(R.id.btn_add_friend);
        float x = add.getLeft() + add.getWidth() / 2f, y = add.getTop() + add.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        awaitTrue(() -> Relations.hasAdded(me.jid, known.jid) && "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invitesAWeChatFriendWithTheUsersLink() throws Exception {
        Accounts.Account me = signIn("Me");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(activity.getPackageManager()).installPackage(weChat);
        WXAPIFactory.requests.clear();
        activity.findViewById(R.id.weixin_invite_layout).performClick();
        assertEquals(1, WXAPIFactory.requests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.requests.get(0);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("jid=" + me.jid));
    }
}
