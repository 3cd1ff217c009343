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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.SmsCodes;

/** Phone, password and SMS code, then name, sex, school and grade, the avatar, and the invite step. */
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

    @Test
    public void groupsThePhoneAndAsksForDigitsAndLettersAndANewPhone() throws Exception {
        Accounts.Account taken = account("Jay", "abc123");
        RegisterPhoneActivity activity = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        for (char c : "13912345678".toCharArray()) {
            activity.phoneEdit.append(String.valueOf(c));
        }
        assertEquals("139 1234 5678", activity.phoneEdit.getText().toString());
        activity.keyEdit.setText("abcdef");
        assertTrue(!activity.getCodeButton.isEnabled());

        activity.phoneEdit.setText(taken.mobile);
        activity.keyEdit.setText("abc123");
        activity.getCodeButton.performClick();
        awaitTrue(() -> activity.errorTip.getVisibility() == View.VISIBLE);
        assertEquals("数据已经存在", activity.errorTip.getText().toString());
        assertTrue(SmsCodes.of(taken.mobile) == null);
    }

    @Test
    public void anInviteCodeIsAnotherUsersId() throws Exception {
        Accounts.Account inviter = account("Kay", "abc123");
        signIn("New");
        RegisterSuccessActivity activity = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        android.widget.EditText code = (android.widget.EditText) activity.findViewById(R.id.et_invite_code);
        code.setText("12345");
        activity.submitButton.performClick();
        awaitTrue(() -> "提交邀请码失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(inviter.jid);
        activity.submitButton.performClick();
        assertEquals(FindSchoolMateActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void offersTheSchoolsNearestToTheUser() throws Exception {
        CampusServer.start();
        System.setProperty("campus.location", "31.22,121.48,Shanghai");
        try {
            RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
            info.collegeEdit.requestFocus();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
            awaitTrue(() -> !info.campusList.isEmpty() && info.collegeList.getVisibility() == View.VISIBLE);
            assertEquals("River Valley Institute of Technology", info.campusList.get(0).cname);
            assertEquals(4, info.campusList.size());
            // a touch outside the field (onTouchEvent) closes the list
            info.hideCollegeList();
            assertEquals(View.GONE, info.collegeList.getVisibility());
        } finally {
            System.clearProperty("campus.location");
        }
    }
}
