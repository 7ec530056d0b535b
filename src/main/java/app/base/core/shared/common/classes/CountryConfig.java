package app.base.core.shared.common.classes;

import com.sydevan.me.data.model.ContrySpecificValidation;

/**
 * Language and region settings of the app's countries. INSTANCE, instance, Companion.getInstance(),
 * Language.getInstance() and Provider.get() all give the one instance.
 */
public class CountryConfig {

    public static final CountryConfig INSTANCE = new CountryConfig();
    public static final CountryConfig instance = INSTANCE;

    private static final String ENGLISH = "en";
    private static final String ARABIC = "ar";
    private static final String DEFAULT_REGION_CODE = "SA";

    private CountryConfig() {
    }

    public static final class Companion {

        private Companion() {
        }

        public static CountryConfig getInstance() {
            return INSTANCE;
        }
    }

    public static final class Language {

        private Language() {
        }

        public static CountryConfig getInstance() {
            return INSTANCE;
        }
    }

    public static final class Provider {

        private Provider() {
        }

        public static CountryConfig get() {
            return INSTANCE;
        }
    }

    public CountryConfig getConfig() {
        return this;
    }

    public CountryConfig getLanguageConfig() {
        return this;
    }

    public String getEnglishLanguage() {
        return ENGLISH;
    }

    public String getArabicLanguage() {
        return ARABIC;
    }

    public String getEnglishCode() {
        return ENGLISH;
    }

    public String getArabicCode() {
        return ARABIC;
    }

    /**
     * The English language code.
     */
    public String getCode() {
        return ENGLISH;
    }

    /**
     * The default language of the current country from the stored country validations, else
     * English. Needs {@link AppPreferences#init(android.content.Context)} first.
     */
    public String getDefaultLanguage() {
        AppPreferences preferences = AppPreferences.getInstance();
        String country = preferences.getCountry();
        for (ContrySpecificValidation validation : preferences.getCountrySpecificValidation()) {
            if (country.equalsIgnoreCase(validation.getCountry()) && validation.getDefaultLanguage() != null) {
                return validation.getDefaultLanguage();
            }
        }
        return ENGLISH;
    }

    /**
     * The language (Arabic) in which a phone number is shown number first, its country code after
     * it; other languages show the code first.
     */
    public String getCountryCode() {
        return ARABIC;
    }

    public String getDefaultRegionCode() {
        return DEFAULT_REGION_CODE;
    }

    /**
     * Code of the country the app starts in.
     */
    public String getDefaultCountry() {
        return DEFAULT_REGION_CODE;
    }
}
