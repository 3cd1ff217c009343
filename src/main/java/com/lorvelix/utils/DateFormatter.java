/*
 * Holds SimpleDateFormat patterns pinned to zero-offset time zones and parses RFC 1123 style
 * strings ending in "GMT" or "UTC". parse picks the pattern by the string's suffix and holds a
 * lock on one formatter while parsing, since SimpleDateFormat keeps mutable state.
 */
package com.lorvelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * The ISO and compact patterns use the default locale and are set up but not read by parse.
     */
    protected final SimpleDateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    protected final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    protected final SimpleDateFormat rfc1123GmtFormat =  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    protected final SimpleDateFormat rfc1123UtcFormat =  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'UTC'", Locale.US);
    protected final SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");

    public DateFormatter(){
        isoMillisFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        rfc1123GmtFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        rfc1123UtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        compactFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
    }

    public Date parse(String dateStr) throws ParseException {
        // One lock guards both formatters, so concurrent parse calls on the same instance run one
        // at a time.
        synchronized(rfc1123UtcFormat) {
            Date data;
            // Strings ending in "UTC" use the UTC pattern. Anything else, including null, goes to
            // the GMT pattern.
            if (dateStr != null && dateStr.endsWith("UTC")) {
                data = rfc1123UtcFormat.parse(dateStr);
            } else {
                data = rfc1123GmtFormat.parse(dateStr);
            }
            return data;
        }
    }
}
