/*
 * Gives each thread its own US-locale SimpleDateFormat for dates ending in a literal GMT, because
 * one SimpleDateFormat instance must not be shared between threads.
 */
package com.lorvelix.auth;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class GmtDateFormatHolder extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    }
}
