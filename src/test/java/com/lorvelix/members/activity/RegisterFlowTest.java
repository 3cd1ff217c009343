package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.UGCSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.SmsCodes;

/** J3: phone, password and SMS code, then name, sex, school and grade, the avatar, and the invite step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest extends MembersTestBase {

    /** Clicks the ok button of the dialog shown last. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.ok).performClick();
    }

    private static Intent result(String path) {
        return new Intent().putExtra("path", path);
    }

    @Test
    public void registersWithACodeFromTheServer() throws Exception {
        CampusServer.start();
        final String phone = newPhone();

        RegisterPhoneActivity phoneStep = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        phoneStep.phoneEdit.setText(phone);
        phoneStep.keyEdit.setText("abc123");
        assertTrue(phoneStep.getCodeButton.isEnabled());
        phoneStep.getCodeButton.performClick();
        awaitTrue(() -> SmsCodes.of(phone) != null && phoneStep.helpTip.getVisibility() == View.VISIBLE);
        phoneStep.codeEdit.setText(SmsCodes.of(phone));
        phoneStep.rightTitleButton.performClick();
        Intent toInfo = awaitStarted(phoneStep);
        assertEquals(RegisterInfoActivity.class.getName(), toInfo.getComponent().getClassName());

        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, toInfo).setup().get();
        info.nameEdit.setText("Cara");
        info.findViewById(R.id.btn_female).performClick();
        info.birthdayText.performClick();
        confirmDialog();
        info.collegeEdit.setText("North Lake");
        awaitTrue(() -> info.campusList.size() == 2);
        info.collegeList.performItemClick(null, 0, 0);
        info.departmentText.performClick();
        awaitTrue(() -> info.spareDialog != null && info.spareDialog.isShowing());
        confirmDialog();
        info.yearText.performClick();
        confirmDialog();
        View submit = info.findViewById(R.id.campus_title_right_btn);
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent toAvatar = awaitStarted(info);
        assertEquals(RegisterAvaterActivity.class.getName(), toAvatar.getComponent().getClassName());
        Accounts.Account a = Accounts.byLogin(phone);
        assertEquals("Cara", a.nickname);
        assertEquals("f", a.info.get("gender").getAsString());
        assertEquals("North Lake University", a.info.get("campus_name").getAsString());
        assertEquals("Computer Science", a.info.get("campus_dept_name").getAsString());
        assertEquals(a.jid, UserSession.getCurrentUser().jid);

        RegisterAvaterActivity avatar = Robolectric.buildActivity(RegisterAvaterActivity.class, toAvatar).setup().get();
        File photo = new File(avatar.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(avatar.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        avatar.findViewById(R.id.btn_get_head).performClick();
        Intent picker = Shadows.shadowOf(avatar).getNextStartedActivity();
        assertEquals(PickerAlbumActivity.class.getName(), picker.getComponent().getClassName());
        Shadows.shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, result(photo.getPath()));
        Intent crop = Shadows.shadowOf(avatar).getNextStartedActivity();
        assertEquals(UGCSelectActivity.class.getName(), crop.getComponent().getClassName());
        Shadows.shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, result(photo.getPath()));
        awaitTrue(() -> avatar.rightButton.isEnabled());
        avatar.rightButton.performClick();
        Intent toSuccess = awaitStarted(avatar);
        assertEquals(RegisterSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        assertTrue(a.info.get("avatar").getAsString().contains(a.jid));

        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.invite_code_skip).performClick();
        assertEquals(FindSchoolMateActivity.class.getName(),
                Shadows.shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
