package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.members.activity.NewGuideActivity;
import com.lorvelix.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.data.Accounts;

/** Settings (log out, download switches) and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTestBase {

    @Test
    public void loggingOutForgetsTheUserAndOpensTheGuide() throws Exception {
        signIn("leaving");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent next = awaitStarted(settings);
        assertEquals(NewGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(UserSession.getCurrentUser());
        assertNull(UserSession.getCurrentUserInfo());
    }

    @Test
    public void mobileDataLoadingNeedsWifiLoading() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton wifi = (ToggleButton) settings.findViewById(R.id.auto_load_wifi_switch);
        ToggleButton data = (ToggleButton) settings.findViewById(R.id.auto_load_data_switch);
        wifi.setChecked(true);
        data.setChecked(true);
        assertTrue(NetworkConfig.getInstance().getBoolean("auto_3g_load", false));

        wifi.setChecked(false);
        assertFalse(data.isChecked());
        assertFalse(NetworkConfig.getInstance().getBoolean("auto_3g_load", true));
        assertFalse(NetworkConfig.getInstance().getBoolean("auto_wifi_load", true));
        assertEquals(View.GONE, settings.findViewById(R.id.three_g_toggle_layout).getVisibility());
    }

    @Test
    public void newPasswordIsCheckedThenChangedOnTheServer() throws Exception {
        final Accounts.Account account = signIn("pwd");
        final SettingAlterPwdActivity screen = Robolectric.buildActivity(SettingAlterPwdActivity.class).setup().get();
        EditText old = (EditText) screen.findViewById(R.id.area_tv);
        EditText pwd = (EditText) screen.findViewById(R.id.forget_phone);
        EditText repeat = (EditText) screen.findViewById(R.id.forget_pwd_isself);
        View save = screen.findViewById(R.id.tv_right);
        old.setText("secret1");

        pwd.setText("abcdefg");
        repeat.setText("abcdefg");
        save.performClick();
        assertEquals(text(R.string.settting_pwd_validate_length), ShadowToast.getTextOfLatestToast());

        pwd.setText("abc12345");
        repeat.setText("abc12346");
        save.performClick();
        assertEquals(text(R.string.settting_pwd_validate_reset), ShadowToast.getTextOfLatestToast());

        repeat.setText("abc12345");
        save.performClick();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(text(R.string.settting_pwd_validate_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", account.password);
    }

    @Test
    public void notificationSwitchesComeFromAndGoToTheServer() throws Exception {
        final Accounts.Account account = signIn("quiet");
        account.notifyDetail = 0;
        UserSession.getCurrentUserInfo().show_preview = 1;
        final SettingNewInfoActivity screen = Robolectric.buildActivity(SettingNewInfoActivity.class).setup().get();
        final ToggleButton detail = (ToggleButton) screen.findViewById(R.id.msg_notify_switch_info);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !detail.isChecked();
            }
        });
        ToggleButton notify = (ToggleButton) screen.findViewById(R.id.msg_notify_switch);
        assertTrue(notify.isChecked());

        notify.setChecked(false);
        assertEquals(View.GONE, screen.findViewById(R.id.notify_seting_view).getVisibility());
        assertEquals(1, UserSession.getCurrentUserInfo().mute);
        screen.onBackPressed();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.receiveNotify == 0;
            }
        });
    }

    @Test
    public void privacyChoiceIsSavedAndShownOnItsRow() throws Exception {
        final Accounts.Account account = signIn("private");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.privacy_msg_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(privacy).getNextStartedActivityForResult();

        PrivacySelectActivity select = Robolectric.buildActivity(PrivacySelectActivity.class, pick.intent).setup().get();
        select.findViewById(R.id.privacy_buddy_layout).performClick();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.info.has("privacy_msg");
            }
        });
        // buddies only: the first flag alone
        assertEquals("4", account.info.get("privacy_msg").getAsString());
        select.findViewById(R.id.iv_back).performClick();

        shadowOf(privacy).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(text(R.string.privacy_select_buddy),
                ((TextView) privacy.findViewById(R.id.privacy_msg_tv)).getText().toString());
    }

    @Test
    public void privacyChoiceOpensWithoutUserInfo() {
        signIn("noinfo");
        UserSession.setCurrentUserInfo(null);
        Intent storyLook = new Intent().putExtra("title", R.string.privacy_story_look_limit_tip);
        PrivacySelectActivity select = Robolectric.buildActivity(PrivacySelectActivity.class, storyLook).setup().get();
        assertTrue(((ToggleButton) select.findViewById(R.id.check_limit_switch)).isChecked());
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
