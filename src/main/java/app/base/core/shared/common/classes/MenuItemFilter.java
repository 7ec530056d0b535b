package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.SavedAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MenuItemFilter {

    /**
     * Reads text in the pattern as GMT, English names; null when it doesn't match.
     */
    public static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Whether the product is offered for the order type of the selected address or store.
     */
    public static boolean isAvailable(ProductDbDto product) {
        SavedAddress selected = AppPreferences.getInstance().getSelectedAddress();
        return new ProductAvailabilityChecker().isAvailable(product, selected != null ? selected.getDeliveryType() : 0);
    }

    /**
     * True for a time of day such as "02:30 PM" that is not earlier than now.
     */
    public static boolean isValidTime(String time) {
        Date date = parse("hh:mm a", time);
        if (date == null) {
            return false;
        }
        Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
        picked.setTime(date);
        Calendar now = Calendar.getInstance();
        int pickedMinutes = picked.get(Calendar.HOUR_OF_DAY) * 60 + picked.get(Calendar.MINUTE);
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return pickedMinutes >= nowMinutes;
    }
}
