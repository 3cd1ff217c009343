package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;

/** The birthday editor shows the star sign of the picked day and saves the day on the server. */
@RunWith(RobolectricTestRunner.class)
public class BirthEditorTest extends ScreenTestBase {

    @Test
    public void pickedDayIsSavedWithItsStarSign() throws Exception {
        final Accounts.Account account = signIn("born");
        Intent start = new Intent().putExtra("value", "1996-03-20");
        final EditBirthActivity editor = Robolectric.buildActivity(EditBirthActivity.class, start).setup().get();
        TextView astro = (TextView) editor.findViewById(R.id.astro_con);
        assertEquals("Pisces", astro.getText().toString());

        // the picker counts months from 0: 11 is December
        ((DatePicker) editor.findViewById(R.id.datetime_picker)).updateDate(1999, 11, 25);
        assertEquals("1999年12月25日", ((TextView) editor.findViewById(R.id.age_con)).getText().toString());
        assertEquals("Capricorn", astro.getText().toString());
        editor.findViewById(R.id.right_tv_btn).performClick();
        awaitTrue(editor::isFinishing);
        assertEquals("1999-12-25", account.info.get("birthday").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Capricorn", shadowOf(editor).getResultIntent().getStringExtra("value"));
    }
}
