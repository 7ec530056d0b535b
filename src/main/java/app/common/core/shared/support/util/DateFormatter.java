package app.common.core.shared.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in the app's locale and the device's time zone.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, LocaleUtils.getLocale()).format(new Date(timeMillis));
    }
}
