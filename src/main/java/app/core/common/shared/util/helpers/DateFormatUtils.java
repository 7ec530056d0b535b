package app.core.common.shared.util.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.base.core.shared.common.classes.ErrorLogger;

/**
 * Reformats date strings.
 */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /**
     * Both patterns are read in UTC, so "2024-01-01T14:30:00Z" with "hh:mm a" gives "02:30 PM". A
     * null or unreadable date gives "".
     */
    public static String format(String date, String inPattern, String outPattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.ENGLISH);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat out = new SimpleDateFormat(outPattern, Locale.ENGLISH);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return out.format(in.parse(date));
        } catch (ParseException e) {
            ErrorLogger.logException(e);
            return "";
        }
    }
}
