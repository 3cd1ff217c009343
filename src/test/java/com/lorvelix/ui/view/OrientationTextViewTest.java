package com.lorvelix.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The sticker text view lays out the text it is given, and text that can't fit leaves it as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrientationTextViewTest {

    private static OrientationTextView view(String text) {
        OrientationTextView view = unsized();
        view.setMaxTextSize(40);
        view.setMinTextSize(38);
        view.setText(text);
        layOut(view);
        return view;
    }

    private static OrientationTextView unsized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationTextView view = new OrientationTextView(activity);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void newTextIsMeasuredAfresh() {
        OrientationTextView view = view("ab");
        int width = view.getMeasuredWidth();
        view.setText("abcdef");
        layOut(view);
        assertTrue(view.getMeasuredWidth() > width);
    }

    @Test
    public void shorterTextKeepsItsSizeWhenNoMaximumIsSet() {
        OrientationTextView view = unsized();
        view.setText("abcdef");
        layOut(view);
        float size = view.getTextSize();
        assertTrue(view.checkAndSetText("ab"));
        assertEquals(size, view.getTextSize(), 0f);
        assertEquals("ab", view.getText().toString());
    }

    @Test
    public void textThatCannotFitLeavesTheViewAsItWas() {
        OrientationTextView view = view("ab");
        Bitmap before = drawn(view);
        assertFalse(view.checkAndSetText("abcdefghijklmnopqrstuvwxyz"));
        assertEquals(40f, view.getTextSize(), 0f);
        assertEquals("ab", view.getText().toString());
        assertTrue(before.sameAs(drawn(view)));
    }
}
