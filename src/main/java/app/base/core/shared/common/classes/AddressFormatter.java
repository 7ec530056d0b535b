package app.base.core.shared.common.classes;

import android.content.Context;

import com.sydevan.me.data.db.entity.Address;

import java.util.Locale;

/**
 * One-line texts of a saved address. The parts (villa/office name, building, flat, address line,
 * landmark) are joined with commas, and empty parts are left out.
 */
public final class AddressFormatter {
    private static final String SEPARATOR = ", ";
    private static final String ARABIC_SEPARATOR = "، ";

    private AddressFormatter() {
    }

    /**
     * Name, building and flat, without the address line.
     */
    public static String formatShort(Address address) {
        return join(SEPARATOR, address.getName(), address.getBuildingName(), address.getFlatNumber());
    }

    /**
     * Name, building, flat and the address line.
     */
    public static String formatFull(Address address) {
        return join(SEPARATOR, address.getName(), address.getBuildingName(), address.getFlatNumber(), address.getDescription());
    }

    public static String formatWithoutAdditionalInfo(Address address) {
        return formatFull(address);
    }

    /**
     * formatFull plus the landmark (additional info).
     */
    public static String format(Address address) {
        return join(SEPARATOR, formatFull(address), address.getAdditionalInfo());
    }

    /**
     * As formatWithoutAdditionalInfo, joined with the Arabic comma when the context's language is
     * Arabic.
     */
    public static String formatLocalizedWithoutAdditionalInfo(Address address, Context context) {
        return join(separator(context), address.getName(), address.getBuildingName(), address.getFlatNumber(), address.getDescription());
    }

    public static String formatLocalized(Address address, Context context) {
        return join(separator(context), formatLocalizedWithoutAdditionalInfo(address, context), address.getAdditionalInfo());
    }

    private static String separator(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "ar".equals(locale.getLanguage()) ? ARABIC_SEPARATOR : SEPARATOR;
    }

    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part.trim());
        }
        return text.toString();
    }
}
