/*
 * Marks web addresses in a TextView as URL spans and turns taps on those spans into link
 * callbacks. initialize runs the URL pattern over the text and puts a span on each match.
 * onTouchEvent uses findUrlSpans to map the touch point to a character offset, selects the span on
 * press, and on release classifies its target before calling the listener. Key and trackball
 * events are only logged, and none of them are handled.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkMovementHandler implements MovementMethod {
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * This flag is reset to false on every press. If it is true at release, the tap is dropped.
     */
    public boolean suppressClick = false;

    /**
     * The do-nothing default is replaced by the listener passed to the constructor.
     */
    OnLinkClickListener listener = new NoOpLinkListener(this);

    private Context context;

    public LinkMovementHandler(Context context, OnLinkClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //先match UTL,再match 电话号码，如果二个都不是则返回-1
    private int onLinkClick(String link) {
        int flag = -1;
        //link is web url or phone number;
        //web link matched?
        boolean matches = Pattern.compile("((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?").matcher(link).matches();
        if (matches)
            flag = 0;
        else {
            //link is phone number?
            matches = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)").matcher(link).matches();
            if (matches) {
                flag = 1;
            } else {
                flag = -1;
            }
        }
        return flag;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // 获得文本内容
        String sContent = widget.getText().toString();
        // Accepts an optional http, https or ftp prefix, then a host ending in a 2 to 6 letter
        // suffix or a dotted IPv4 address, then optional ports and path. find() here picks matches
        // out of longer text.
        String utlReg = "((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern replace = Pattern.compile(utlReg);

        Matcher m = replace.matcher(sContent);
        while(m.find()){
            // 获得网址
            String url = m.group();
            int start = m.start();
            // Match offsets come from widget.getText() but are applied to text, so both must hold
            // the same characters.
            int end = start + url.length();
            text.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        System.out.println("onKeyDown++---"+buffer);
        return false;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        System.out.println("onKeyUp++---"+buffer);
        return false;
    }

    @Override
    public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
        System.out.println("onKeyOther++---"+text);
        return false;
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable buffer, int direction) {
        System.out.println("onTakeFocus++---"+buffer);

    }

    @Override
    public boolean onTrackballEvent(TextView widget, Spannable buffer, MotionEvent event) {
        System.out.println("onTrackballEvent++---"+buffer);
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            suppressClick = false;
            URLSpan[] link = findUrlSpans(widget, buffer, event);
            if (link.length != 0) {
                // Selecting the span and returning true claims a press on a link. A press
                // elsewhere clears the selection and returns false.
                Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (!suppressClick) {
                URLSpan[] link = findUrlSpans(widget, buffer, event);
                if (link.length != 0) {
                    // Web addresses and phone numbers both reach the listener with the span's URL.
                    // Any other target is swallowed, because all three branches return true.
                    switch (onLinkClick(link[0].getURL())) {
                        case 0:
                            listener.onLinkClick(link[0].getURL());
                            return true;
                        case 1:
                            listener.onLinkClick(link[0].getURL());
                            return true;
                        default:
                            return true;
                    }
                } else {
                    Selection.removeSelection(buffer);
                }
            }
        }

        return false;
    }

    private URLSpan[] findUrlSpans(TextView widget, Spannable buffer, MotionEvent event) {
        // Removing the total padding and adding the scroll offset turns view coordinates into
        // layout coordinates, so taps on padded or scrolled text find the right character. A
        // zero-length range at that offset returns every URLSpan that covers it.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(off, off, URLSpan.class);
    }
}
