package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.data.Accounts;

/** The profile list opens each editor, and an editor saves through the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest extends ScreenTestBase {

    @Test
    public void sexEditorSavesTheNewValueOnTheServer() throws Exception {
        Accounts.Account account = signIn("sex");
        Intent start = new Intent().putExtra("value", "男");
        final EditSexActivity editor = Robolectric.buildActivity(EditSexActivity.class, start).setup().get();
        View save = editor.findViewById(R.id.right_tv_btn);
        assertFalse(save.isEnabled());

        editor.findViewById(R.id.view_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("女", shadow.getResultIntent().getStringExtra("value"));
        assertEquals("f", account.info.get("gender").getAsString());
    }

    @Test
    public void theSexRowOpensItsEditorAndShowsWhatItReturns() {
        signIn("rows");
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = "rows";
        info.gender = "m";
        UserInfoDAO.insertOrUpdateUserInfo(info);
        EditInfoListActivity list = Robolectric.buildActivity(EditInfoListActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.main_container);
        View sexRow = rows.getChildAt(1);
        assertEquals("男", ((TextView) sexRow.findViewById(R.id.info_content)).getText().toString());

        sexRow.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditSexActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("男", opened.intent.getStringExtra("value"));

        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("value", "女"));
        assertEquals("女", ((TextView) sexRow.findViewById(R.id.info_content)).getText().toString());
    }
}
