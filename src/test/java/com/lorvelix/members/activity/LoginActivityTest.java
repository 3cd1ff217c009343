package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;

/** Log in with phone and password, then the IM login; a wrong password shows the tips. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends MembersTestBase {

    @After
    public void tearDown() {
        LoginEngine.getInstance().disconnect();
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.phoneEdit.setText(phone);
        activity.keyEdit.setText(password);
        activity.findViewById(com.lorvelix.campus.R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void logsInAndOpensTheMainScreen() throws Exception {
        Accounts.Account a = account("Ann", "abc123");
        LoginActivity activity = login(a.mobile, "abc123");
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals(a.jid, UserSession.getCurrentUser().jid);
        awaitTrue(() -> LoginEngine.getInstance().loggedIn);
    }

    @Test
    public void aWrongPasswordShowsTheErrorTips() throws Exception {
        Accounts.Account a = account("Bob", "abc123");
        LoginActivity activity = login(a.mobile, "wrong1");
        awaitTrue(() -> activity.errorTipView.getVisibility() == View.VISIBLE
                && activity.errorTipView.getText().length() > 0);
        assertEquals("用户名或密码错误", activity.errorTipView.getText().toString());
        assertEquals(true, activity.loginButton.isEnabled());
    }
}
