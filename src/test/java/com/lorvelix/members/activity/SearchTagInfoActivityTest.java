package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.data.Accounts;

/** The tag editor: a high school picked from the search is saved to the profile's detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagInfoActivityTest extends MembersTestBase {

    @Test
    public void savesThePickedHighSchool() throws Exception {
        Accounts.Account me = signIn("Me");
        Intent intent = new Intent().putExtra("type", 1000);
        SearchTagInfoActivity activity = Robolectric.buildActivity(SearchTagInfoActivity.class, intent).setup().get();
        awaitTrue(() -> activity.userDetail != null);

        ((EditText) activity.findViewById(R.id.et_search)).setText("River");
        awaitTrue(() -> activity.tagAdapter.getCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.view_list);
        list.performItemClick(null, 0, 0);
        awaitTrue(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("River Valley High School", Shadows.shadowOf(activity).getResultIntent().getStringExtra("value"));
        assertEquals("River Valley High School", me.detail.get("highschool").getAsString());
    }
}
