/*
 * InputFilter that caps text by weighted length, counting each character matched by chineseRegex
 * as two and every other char as one.
 */
package com.lorvelix.ui.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputLengthFilter implements InputFilter {

    int maxLength;
    String chineseRegex = "[\\u4e00-\\u9fa5]";

    public InputLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        // For example, kept text "ab" weighs 2 and inserting "中" weighs 1 + 1 = 2, so with
        // maxLength 3 the insertion is rejected.
        int destCount = kept.length() + countLength(kept);
        int sourceCount = source.toString().length() + countLength(source.toString());

        // The whole insertion is rejected rather than trimmed. The source is measured whole,
        // ignoring start..end; the replaced dstart..dend range is left out of dest.
        if (destCount + sourceCount > maxLength) {
            return "";
        } else {
            return source;
        }
    }

    private int countLength(String str) {
        Pattern pattern = Pattern.compile(chineseRegex);
        Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount is 0 and this adds exactly one per match.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }
}
