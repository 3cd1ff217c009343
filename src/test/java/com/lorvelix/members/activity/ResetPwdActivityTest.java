package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;
import standin.data.SmsCodes;

/** A new password set with the SMS code; a wrong code shows the server's error. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest extends MembersTestBase {

    private ResetPwdActivity requestCode(final Accounts.Account a) throws Exception {
        final ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        activity.phoneEdit.setText(a.mobile);
        activity.getCodeButton.performClick();
        awaitTrue(() -> SmsCodes.of(a.mobile) != null && activity.helpTip.getVisibility() == View.VISIBLE);
        activity.keyEdit.setText("new456");
        return activity;
    }

    @Test
    public void setsTheNewPassword() throws Exception {
        Accounts.Account a = account("Dan", "old123");
        ResetPwdActivity activity = requestCode(a);
        ((android.widget.EditText) activity.findViewById(R.id.et_code)).setText(SmsCodes.of(a.mobile));
        activity.findViewById(R.id.campus_title_right_btn).performClick();
        assertEquals(ResetPwdSuccessActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals("new456", a.password);
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        Accounts.Account a = account("Eve", "old123");
        ResetPwdActivity activity = requestCode(a);
        ((android.widget.EditText) activity.findViewById(R.id.et_code)).setText("000000".equals(SmsCodes.of(a.mobile)) ? "111111" : "000000");
        activity.findViewById(R.id.campus_title_right_btn).performClick();
        // shown, and laid out with room for the text
        awaitTrue(() -> activity.errorTip.getVisibility() == View.VISIBLE && activity.errorTip.getHeight() > 0);
        assertEquals("验证失败", activity.errorTip.getText().toString());
        assertEquals("old123", a.password);
    }
}
