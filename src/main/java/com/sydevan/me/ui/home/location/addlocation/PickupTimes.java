package com.sydevan.me.ui.home.location.addlocation;

import com.sydevan.me.data.model.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Store hours and pickup slots. The server sends a store's opening and closing times as
 * timestamps whose time of day (UTC) is what counts, e.g. "2024-01-01T23:59:59Z" closes at 23:59.
 */
final class PickupTimes {
    private static final int SLOT_MINUTES = 30;

    private PickupTimes() {
    }

    /**
     * "hh:mm AM/PM" of the timestamp's time of day, or "" when it can't be read.
     */
    static String timeOfDay(String timestamp) {
        int minutes = minuteOfDay(timestamp);
        return minutes < 0 ? "" : format(minutes);
    }

    /**
     * Half-hour slots from the next half hour until closing; empty when the store is closed now.
     */
    static List<String> slots(Store store, long nowMillis) {
        List<String> slots = new ArrayList<>();
        int open = minuteOfDay(store.getStartTime());
        int close = minuteOfDay(store.getEndTime());
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now.setTimeInMillis(nowMillis);
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (close >= 0 && close < open) {
            close += 24 * 60;
            if (current < open) {
                current += 24 * 60;
            }
        }
        if (open < 0 || close < 0 || current < open || current >= close) {
            return slots;
        }
        for (int slot = (current / SLOT_MINUTES + 1) * SLOT_MINUTES; slot < close; slot += SLOT_MINUTES) {
            slots.add(format(slot % (24 * 60)));
        }
        return slots;
    }

    private static int minuteOfDay(String timestamp) {
        if (timestamp == null || timestamp.indexOf('T') < 0 || timestamp.length() < timestamp.indexOf('T') + 6) {
            return -1;
        }
        try {
            String time = timestamp.substring(timestamp.indexOf('T') + 1);
            return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String format(int minuteOfDay) {
        int hour = minuteOfDay / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minuteOfDay % 60, hour < 12 ? "AM" : "PM");
    }
}
