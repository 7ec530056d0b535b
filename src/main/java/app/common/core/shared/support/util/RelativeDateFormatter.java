package app.common.core.shared.support.util;

/**
 * Times of day, for dates that are today.
 */
public final class RelativeDateFormatter {
    private RelativeDateFormatter() {
    }

    /**
     * The time of day in 12-hour form, e.g. "02:30 PM".
     */
    public static String formatTime(long timeMillis) {
        return DateFormatter.formatDate(timeMillis, "hh:mm a");
    }
}
