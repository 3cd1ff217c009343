package com.lorvelix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.fragment.BaseSelectBuddyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Publishing: the recipient dialog hands the story choice and the burn share target back. */
@RunWith(RobolectricTestRunner.class)
public class SendDialogTest {

    @Test
    public void storyAndBurnChoicesReachTheEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        final List<Integer> results = new ArrayList<>();
        final List<Byte> shares = new ArrayList<>();
        SendDialog dialog = new SendDialog(activity);
        dialog.setOnResultListener(new BaseSelectBuddyDialog.OnResultListener() {
            @Override
            public void onResult(int resultCode, List<UGCSender> senders) {
                results.add(resultCode);
            }
        });
        dialog.setCountListener(new SendDialog.ShareToListener() {
            @Override
            public void onShareTo(byte sharedTo) {
                shares.add(sharedTo);
            }
        });
        dialog.setBurnSeconds(10);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.item_burn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.item_wx).getVisibility());
        dialog.findViewById(R.id.item_pyq).performClick();
        assertEquals(Byte.valueOf((byte) 2), shares.get(0));

        dialog.findViewById(R.id.item_story).performClick();
        assertEquals(Integer.valueOf(291), results.get(0));
        assertFalse(dialog.isShowing());
    }
}
