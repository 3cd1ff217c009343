package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import standin.data.Accounts;
import standin.data.Relations;

/** J12: accept a request, find someone by phone, people you may know from the phone book, and invite. */
@RunWith(RobolectricTestRunner.class)
public class AddBuddiesTest extends MembersTestBase {

    /** A phone book holding the given numbers. */
    static final class PhoneBook extends ContentProvider {
        final String[] numbers;

        PhoneBook(String... numbers) {
            this.numbers = numbers;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String n : numbers) {
                c.addRow(new Object[]{n});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void acceptsABuddyRequest() throws Exception {
        Accounts.Account me = signIn("Me");
        Accounts.Account fan = account("Fay", "abc123");
        Relations.add(fan.jid, me.jid);

        AddMeBuddyActivity activity = Robolectric.buildActivity(AddMeBuddyActivity.class).setup().get();
        awaitTrue(() -> activity.buddyAdapter.getCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.list_add_buddy);
        awaitTrue(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.right_btn).performClick();
        awaitTrue(() -> Relations.hasAdded(me.jid, fan.jid));
        assertEquals(1, activity.buddyAdapter.getUser(0).is_friend);
    }

    @Test
    public void findsAUserByPhoneAndOpensTheProfile() throws Exception {
        signIn("Me");
        Accounts.Account other = account("Gus", "abc123");
        SearchAndAddBuddyActivity activity = Robolectric.buildActivity(SearchAndAddBuddyActivity.class).setup().get();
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
        assertTrue(Accounts.byJid(me.jid).contacts.contains("+86" + known.mobile));

        YouMayKnowPeopleActivity activity = Robolectric.buildActivity(YouMayKnowPeopleActivity.class, mayKnow).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.peoples_recyclerview);
        awaitTrue(() -> recycler.getChildCount() == 1);
        recycler.getChildAt(0).performClick();
        awaitTrue(() -> Relations.hasAdded(me.jid, known.jid));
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
