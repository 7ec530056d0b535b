package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.SavedAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
}
