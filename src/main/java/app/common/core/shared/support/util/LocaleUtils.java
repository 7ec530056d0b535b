/*
 * Builds the Locale for the language saved in the preferences, or the device default when none is
 * saved.
 */
package app.common.core.shared.support.util;

import java.util.Locale;

import app.base.core.shared.common.classes.AppPreferences;

/**
 * The locale of the app's chosen language.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Locale getLocale() {
        String language = AppPreferences.getInstance().getLanguage();
        // Lower-cased with English rules, so a saved "AR" becomes "ar" whatever the device's
        // locale.
        return language != null ? new Locale(language.toLowerCase(Locale.ENGLISH)) : Locale.getDefault();
    }
}
