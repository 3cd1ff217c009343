package com.lorvelix.ui.tools;

import android.text.TextUtils;

public class StringUtils {
    /**
     * <p>Checks if a String is empty ("") or null (or the string "null"(case insesensive)) .</p>
     *
     * <pre>
     * StringUtils.isEmptyOrNull(null)      = true
     * StringUtils.isEmptyOrNull("")        = true
     * StringUtils.isEmptyOrNull(&quot;null&quot;)   = true
     *
     * StringUtils.isEmptyOrNull(" ")       = false
     * StringUtils.isEmptyOrNull("bob")     = false
     * StringUtils.isEmptyOrNull("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmptyOrNull(String str) {
        // "null" matches in any case ("NULL" gives true), but there is no trim, so " null" gives
        // false.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * Checks if a String is whitespace, empty ("") or null.
     *
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank(&quot;&quot;)        = true
     * StringUtils.isBlank(&quot; &quot;)       = true
     * StringUtils.isBlank(&quot;bob&quot;)     = false
     * StringUtils.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        // trim() strips characters up to U+0020, so control characters count as blank but a
        // non-breaking space does not.
        return str == null || str.trim().length() == 0;
    }
}
