/*
 * Keeps the app's settings, session, country, menu, cart, address and instruction state in one
 * private SharedPreferences file behind typed getters and setters. init must run first: it binds
 * the store to the application context and publishes the singleton that getInstance returns, and
 * getInstance throws before then. Plain values go straight to SharedPreferences; objects and lists
 * pass through one Gson instance in putJson, getJson and getList, where a null value removes its
 * key and a missing key reads back as null or an empty list. Country changes cascade: setCountry
 * resets two menu ids for a new country, applyCountryValues copies currency and map position from
 * the stored validations, and the registered LiveData is posted. Every write uses apply, so later
 * reads see it at once and it reaches disk in the background.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.model.AddressSubType;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.AdvanceOrderServiceStatus;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.CouponReasons;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.MultiProfileData;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.marketing_consent.MarketingConsent;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.qrPickUp.StoreQRPopupData;
import com.sydevan.me.data.model.villa_building_address.BuildingVillaAddressType;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Headers;

/**
 * The app-wide settings store on SharedPreferences. Plain values are stored as keys, objects and
 * lists as Gson JSON.
 */
public class AppPreferences {

    /**
     * Name of the single private preferences file; every key below lives in it, so clear() and its
     * server-URL exemption work on the whole store.
     */
    private static final String PREFS_NAME = "app_preferences";
    /**
     * Fallback for each base-URL getter until a URL has been stored for its key.
     */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1/";
    private static final String DEFAULT_LANGUAGE = "en";
    /**
     * Used by getCountry and isDefaultCountry before any country is stored, and as the old country
     * that setCountry compares against on a fresh install.
     */
    private static final String DEFAULT_COUNTRY = "SA";
    private static final String DEFAULT_CURRENCY = "SAR";

    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_BLOB_BASE_URL = "blob_base_url";
    private static final String KEY_IMAGE_BASE_URL = "image_base_url";
    private static final String KEY_COUNTRY_IMAGE_BASE_URL = "country_image_base_url";
    private static final String KEY_FLAG_BASE_URL = "flag_base_url";
    private static final String KEY_LOTTIE_BASE_URL = "lottie_base_url";
    /**
     * Keys that clear() keeps. The maps key is written as a literal here and in getMapsBaseUrl and
     * setMapsBaseUrl, so the three must stay spelled alike; the blob token and lottie path keys
     * are not listed, so clear() removes them.
     */
    private static final List<String> SERVER_URL_KEYS = Arrays.asList(KEY_BASE_URL, KEY_BLOB_BASE_URL,
            KEY_IMAGE_BASE_URL, KEY_COUNTRY_IMAGE_BASE_URL, KEY_FLAG_BASE_URL, KEY_LOTTIE_BASE_URL, "maps_base_url");

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER = "user";
    private static final String KEY_PROFILES = "profiles";
    private static final String KEY_PROFILE_STATUS = "profile_status";
    private static final String KEY_APP_FIRST_TIME_LAUNCH = "app_first_time_launch";
    private static final String KEY_ONE_TIME_PAYMENT_DONE = "one_time_payment_done";
    private static final String KEY_DONT_ASK_AGAIN = "dont_ask_again";
    private static final String KEY_OLD_USER = "old_user";
    private static final String KEY_NOTIFICATION_ENABLED = "notification_enabled";
    private static final String KEY_DEEP_LINK_EXTRA_DETAILS = "deep_link_extra_details";
    private static final String KEY_PENDING_ADDRESS_ID = "pending_address_id";

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_COUNTRY_NAME_AR = "country_name_ar";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_COUNTRY_CHANGED = "country_changed";
    private static final String KEY_COUNTRY_SWITCHED = "country_switched";
    private static final String KEY_COUNTRY_VALIDATIONS = "country_specific_validations";
    private static final String KEY_CONFIG_MESSAGE = "config_message";
    private static final String KEY_SERVER_DATE_TIME = "server_date_time";
    private static final String KEY_TIME_OFFSET = "time_offset";
    private static final String KEY_SELECTED_STORE = "selected_store";

    private static final String KEY_MENU_ID = "menu_id";
    private static final String KEY_MENU_TEMP_ID = "menu_temp_id";
    private static final String KEY_LAST_MENU_ID = "last_menu_id";
    private static final String KEY_MENU_UPDATED_AT = "menu_updated_at";

    private static final String KEY_CART_ID = "cart_id";
    private static final String KEY_CART_UPDATED_AT = "cart_updated_at";
    private static final String KEY_CART_SNAPSHOT = "cart_snapshot";
    private static final String KEY_CART_JSON = "cart_json";
    private static final String KEY_CART_RESPONSE = "cart_response";
    private static final String KEY_CART_AMOUNT = "cart_amount";
    private static final String KEY_COUPON_CODE = "coupon_code";
    private static final String KEY_COUPON_SOURCE = "coupon_source";
    private static final String KEY_DEAL = "deal";
    private static final String KEY_FREE_ITEMS = "free_items";
    private static final String KEY_GO_GREEN_OPTIONS = "go_green_options";
    private static final String KEY_MAKE_MEAL_STATUS = "make_meal_status";
    private static final String KEY_REORDER_VAT = "reorder_vat";
    private static final String KEY_REORDER_SHIPPING = "reorder_shipping";
    private static final String KEY_REORDER_ADDRESS = "reorder_address";
    private static final String KEY_CUTLERY = "current_country_cutlery";
    private static final String KEY_KETCHUP = "current_country_ketchup";
    private static final String KEY_PICK_UP_TIME_MSG = "pick_up_time_msg";

    private static final String KEY_SELECTED_ADDRESS = "selected_address";
    private static final String KEY_ADDRESS_SYNC_STATUS = "address_sync_status";
    private static final String KEY_BANNER_SHOWN_TIME = "banner_shown_time";

    private static final String KEY_CURRENT_INSTRUCTIONS = "current_instructions";
    private static final String KEY_SAVED_INSTRUCTIONS = "saved_instructions";
    private static final String KEY_SAVE_FOR_FUTURE = "save_for_future";

    /**
     * Set only by init; getInstance refuses to return it while it is null.
     */
    private static AppPreferences instance;

    /**
     * One Gson for every JSON read and write here, so objects are read back with the same field
     * naming they were stored with.
     */
    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    /**
     * At most one listener; it receives both country codes and the marker string
     * COUNTRY_SPECIFIC_DATA, so observers must tell the two apart.
     */
    private MutableLiveData<String> countryListener;

    /**
     * Leaves prefs unset; init is where prefs is assigned before the instance is published.
     */
    protected AppPreferences() {
    }

    /**
     * Takes the application context so the store holds no reference to the Activity or Service
     * passed in. Calling init again replaces the instance, and a listener set on the earlier one
     * is not copied over.
     */
    public static void init(Context context) {
        AppPreferences preferences = new AppPreferences();
        // MODE_PRIVATE limits the file to this app.
        preferences.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Published only after prefs is set.
        instance = preferences;
    }

    /**
     * Needs {@link #init(Context)} first.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppPreferences.init(Context) has not been called");
        }
        return instance;
    }

    /**
     * Removes every stored value except the server URLs.
     */
    public void clear() {
        // Iterates a snapshot from getAll and queues every removal on one editor, so the whole
        // clear lands in a single apply. Example: with access_token, cart_id and base_url stored,
        // only base_url remains. The country listener and the singleton itself are untouched.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!SERVER_URL_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public String getBaseUrl() {
        // Falls back to DEFAULT_SERVER_URL, and a null URL passed to the setter removes the key,
        // so this never returns null.
        return prefs.getString(KEY_BASE_URL, DEFAULT_SERVER_URL);
    }

    public void setBaseUrl(String url) {
        putString(KEY_BASE_URL, url);
    }

    /**
     * The base URL of the geocoding service.
     */
    public String getMapsBaseUrl() {
        return prefs.getString("maps_base_url", DEFAULT_SERVER_URL);
    }

    public void setMapsBaseUrl(String url) {
        putString("maps_base_url", url);
    }

    /**
     * The blob storage base URL that menu, home and pickup files are read from.
     */
    public String getHeaderCountry() {
        return prefs.getString(KEY_BLOB_BASE_URL, DEFAULT_SERVER_URL);
    }

    /**
     * Sets the blob storage base URL.
     */
    public void setHeaderCountry(String url) {
        putString(KEY_BLOB_BASE_URL, url);
    }

    /**
     * The access token appended to blob storage file URLs.
     */
    public String getHeaderLanguage() {
        return prefs.getString("blob_sas_token", "");
    }

    public void setBlobSasToken(String token) {
        putString("blob_sas_token", token);
    }

    public String getImageBaseUrl() {
        return prefs.getString(KEY_IMAGE_BASE_URL, DEFAULT_SERVER_URL);
    }

    public void setImageBaseUrl(String url) {
        putString(KEY_IMAGE_BASE_URL, url);
    }

    public String getImageBaseUrlForCountry() {
        return prefs.getString(KEY_COUNTRY_IMAGE_BASE_URL, DEFAULT_SERVER_URL);
    }

    public void setImageBaseUrlForCountry(String url) {
        putString(KEY_COUNTRY_IMAGE_BASE_URL, url);
    }

    public String getFlagBaseUrl() {
        return prefs.getString(KEY_FLAG_BASE_URL, DEFAULT_SERVER_URL);
    }

    public void setFlagBaseUrl(String url) {
        putString(KEY_FLAG_BASE_URL, url);
    }

    public String getLottieBaseUrl() {
        return prefs.getString(KEY_LOTTIE_BASE_URL, DEFAULT_SERVER_URL);
    }

    public void setLottieBaseUrl(String url) {
        putString(KEY_LOTTIE_BASE_URL, url);
    }

    public String getLottiePath() {
        return prefs.getString("lottie_path", "");
    }

    public String getLottieUrl() {
        // Plain concatenation with no separator added: base cdn/ and path a.json give cdn/a.json,
        // while base cdn gives cdna.json. With no path stored the result is the base URL alone.
        return getLottieBaseUrl() + getLottiePath();
    }

    public String getContentVariant() {
        return prefs.getString("content_variant", "");
    }

    public int getHomeId() {
        return prefs.getInt("home_id", 0);
    }

    public String getAccessToken() {
        // Returns an empty string, not null, when no token is stored, including after setSession
        // found no accessToken header.
        return prefs.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        putString(KEY_ACCESS_TOKEN, token);
    }

    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String token) {
        putString(KEY_REFRESH_TOKEN, token);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * 0 for a registered user; any other value marks a guest.
     */
    public int getGuestStatus() {
        return prefs.getInt("guest_status", 0);
    }

    public UserModel getUserModel() {
        // Null when no user is stored; a stored user is parsed back by Gson into a new object on
        // each call.
        return getJson(KEY_USER, UserModel.class);
    }

    /**
     * Also keeps the user's guest status and phone number ("code-number") from the profile.
     */
    public void setUser(UserModel user) {
        // putJson removes the user key on null, but guest_status and user_phone are written only
        // for a non-null user, so they keep their last values after setUser(null).
        putJson(KEY_USER, user);
        if (user != null) {
            // Country code 44 and number 123 give 44-123. If either part is null the phone is
            // stored as null, which SharedPreferences treats as removing the key, so getUserPhone
            // then returns null.
            prefs.edit().putInt("guest_status", user.getIsGuest())
                    .putString("user_phone", user.getcCode() == null || user.getPhnNo() == null ? null : user.getcCode() + "-" + user.getPhnNo()).apply();
        }
    }

    /**
     * Keeps the session a sign-in answer's headers carry and its user, signed in; the addresses
     * synced for an earlier session are fetched again for this one.
     */
    public void setSession(Headers headers, UserModel user) {
        // okhttp's Headers.get returns null for a missing header; setAccessToken then removes the
        // key, so getAccessToken falls back to the empty string.
        setAccessToken(headers.get("accessToken"));
        setRefreshToken(headers.get("refreshToken"));
        setUser(user);
        setLoggedIn(true);
        setAddressSyncStatus(Result.Status.FAILURE);
    }

    public boolean isUserInfoPresent() {
        // Tests only that the key exists: setUser(null) removes it and this turns false, while a
        // stored value that no longer parses still counts as present.
        return prefs.contains(KEY_USER);
    }

    public String getUserId() {
        return prefs.getString("user_id", null);
    }

    public String getUserPhone() {
        return prefs.getString("user_phone", null);
    }

    public String getCustomerId() {
        return prefs.getString("customer_id", null);
    }

    public String getCustomerType() {
        return prefs.getString("customer_type", null);
    }

    public void setProfiles(List<UserModel> profiles) {
        putJson(KEY_PROFILES, profiles);
    }

    /**
     * The profiles stored by {@link #setProfiles(List)}, read as {@link MultiProfileData}.
     */
    public List<MultiProfileData> getMultiProfileData() {
        // Only fields whose JSON names match MultiProfileData are filled from the stored UserModel
        // JSON; an absent key gives an empty list.
        return getList(KEY_PROFILES, new TypeToken<List<MultiProfileData>>() {
        }.getType());
    }

    public void setProfileStatus(String status) {
        putString(KEY_PROFILE_STATUS, status);
    }

    public boolean isAppFirstTimeLaunch() {
        // Defaults to true, so a fresh install, or one after clear(), reads as a first launch
        // until this is set to false.
        return prefs.getBoolean(KEY_APP_FIRST_TIME_LAUNCH, true);
    }

    public void setAppFirstTimeLaunch(boolean firstTimeLaunch) {
        prefs.edit().putBoolean(KEY_APP_FIRST_TIME_LAUNCH, firstTimeLaunch).apply();
    }

    public boolean isOneTimePaymentDone() {
        return prefs.getBoolean(KEY_ONE_TIME_PAYMENT_DONE, false);
    }

    public void setOneTimePaymentDone(boolean done) {
        prefs.edit().putBoolean(KEY_ONE_TIME_PAYMENT_DONE, done).apply();
    }

    public boolean isDontAskAgain() {
        return prefs.getBoolean(KEY_DONT_ASK_AGAIN, false);
    }

    public void setDontAskAgain(boolean dontAskAgain) {
        prefs.edit().putBoolean(KEY_DONT_ASK_AGAIN, dontAskAgain).apply();
    }

    public boolean isOldUser() {
        return prefs.getBoolean(KEY_OLD_USER, false);
    }

    public void setOldUser(boolean oldUser) {
        prefs.edit().putBoolean(KEY_OLD_USER, oldUser).apply();
    }

    public boolean getFavouriteStatus() {
        return prefs.getBoolean("favourite_status", false);
    }

    /**
     * Stores the flag and returns it.
     */
    public boolean isNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
        return enabled;
    }

    public boolean isLocationSkipped() {
        return prefs.getBoolean("location_skipped", false);
    }

    public int getDeepLinkLoginState() {
        return prefs.getInt("deep_link_login_state", 0);
    }

    public void setDeepLinkExtraDetails(String extraDetails) {
        putString(KEY_DEEP_LINK_EXTRA_DETAILS, extraDetails);
    }

    public void setPendingAddressId(String addressId) {
        putString(KEY_PENDING_ADDRESS_ID, addressId);
    }

    public String getLanguage() {
        return prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public void setLanguage(String language) {
        putString(KEY_LANGUAGE, language);
    }

    public boolean isArabic() {
        // Compares the value CountryConfig.INSTANCE.getArabicLanguage() returns with the stored
        // language, ignoring case; with no language stored the comparison uses the default en.
        return CountryConfig.INSTANCE.getArabicLanguage().equalsIgnoreCase(getLanguage());
    }

    public String getCountry() {
        return prefs.getString(KEY_COUNTRY, DEFAULT_COUNTRY);
    }

    /**
     * Also posts the country to the listener given to {@link #setCountryListener(MutableLiveData)}.
     * Menu ids belong to a country: another country starts from its first menu (id 0). The
     * country's values follow, as {@link #applyCountryValues()} says.
     */
    public void setCountry(String country) {
        // Compared before the new value is written, so the test sees the old country; the match
        // ignores case, so sa after SA does not reset. A fresh install compares against the
        // default SA. A null country never matches, resets the ids, and is then removed by
        // putString, so getCountry returns the default again.
        if (!getCountry().equalsIgnoreCase(country)) {
            // Only the menu id and last menu id go to 0; the menu temp id is kept.
            prefs.edit().putInt(KEY_MENU_ID, 0).putInt(KEY_LAST_MENU_ID, 0).apply();
        }
        putString(KEY_COUNTRY, country);
        // Runs after the country is stored because applyCountryValues reads getCountry to pick the
        // matching validation.
        applyCountryValues();
        if (countryListener != null) {
            // postValue may be called off the main thread; LiveData delivers only the latest value
            // when several posts arrive before the main thread runs, so a following
            // COUNTRY_SPECIFIC_DATA post can hide this one.
            countryListener.postValue(country);
        }
    }

    /**
     * The country the user has chosen, or null before any choice; {@link #getCountry()} falls back
     * to the default country instead.
     */
    public String getSelectedCountry() {
        return prefs.getString(KEY_COUNTRY, null);
    }

    /**
     * The country the stored menus are keyed by; the same value as {@link #getCountry()}.
     */
    public String getMenuCountry() {
        return getCountry();
    }

    public boolean isDefaultCountry() {
        // Also true before any country is chosen, since getCountry falls back to the default.
        return DEFAULT_COUNTRY.equalsIgnoreCase(getCountry());
    }

    public void setCountryNameAr(String name) {
        putString(KEY_COUNTRY_NAME_AR, name);
    }

    public String getCountryId() {
        return prefs.getString("country_id", null);
    }

    public String getDetectedCountryCode() {
        return prefs.getString("detected_country_code", null);
    }

    /**
     * The country the device's last position lies in, null when it lies in none.
     */
    public void setDetectedCountryCode(String countryCode) {
        putString("detected_country_code", countryCode);
    }

    public String getRegionCode() {
        return prefs.getString("region_code", null);
    }

    public int getStoredCountryIndex() {
        return prefs.getInt("stored_country_index", 0);
    }

    public String getCurrency() {
        return prefs.getString(KEY_CURRENCY, DEFAULT_CURRENCY);
    }

    public void setCurrency(String currency) {
        putString(KEY_CURRENCY, currency);
    }

    public String getTimeZone() {
        // Falls back to the device's zone id read at call time, so until a zone is stored the
        // result follows changes to the device setting.
        return prefs.getString("time_zone", TimeZone.getDefault().getID());
    }

    /**
     * The listener gets the current country now and each new one passed to
     * {@link #setCountry(String)}.
     */
    public void setCountryListener(MutableLiveData<String> listener) {
        // Replaces any earlier listener; passing null stops the posts from setCountry and
        // setAddressTypes.
        countryListener = listener;
        if (listener != null) {
            // Posts the current country at once, the default one when none is stored.
            listener.postValue(getCountry());
        }
    }

    public void setCountryChanged(boolean changed) {
        prefs.edit().putBoolean(KEY_COUNTRY_CHANGED, changed).apply();
    }

    public void setCountrySwitched(boolean switched) {
        prefs.edit().putBoolean(KEY_COUNTRY_SWITCHED, switched).apply();
    }

    public List<ContrySpecificValidation> getCountrySpecificValidation() {
        // Empty list when nothing is stored, so callers and applyCountryValues can iterate without
        // a null check.
        return getList(KEY_COUNTRY_VALIDATIONS, new TypeToken<List<ContrySpecificValidation>>() {
        }.getType());
    }

    public void setCountrySpecificValidation(List<ContrySpecificValidation> validations) {
        // Stored first because applyCountryValues reads the list back from prefs. A null list
        // removes the key; the loop then finds nothing and the earlier currency and map position
        // stay.
        putJson(KEY_COUNTRY_VALIDATIONS, validations);
        applyCountryValues();
    }

    /**
     * Takes the current country's currency and default map position from the stored country
     * validations.
     */
    private void applyCountryValues() {
        // Every matching entry is applied in turn, so with duplicates the last one wins. With no
        // match nothing changes: the previous country's currency and position stay until a
        // matching validation arrives.
        for (ContrySpecificValidation validation : getCountrySpecificValidation()) {
            if (getCountry().equalsIgnoreCase(validation.getCountry())) {
                // Coordinates are narrowed to float to fit SharedPreferences, so values beyond
                // about seven significant digits are rounded.
                prefs.edit().putFloat("default_latitude", (float) validation.getDefaultLatitude())
                        .putFloat("default_longitude", (float) validation.getDefaultLongitude()).apply();
                // A null currency leaves the stored one in place rather than clearing it.
                if (validation.getCurrency() != null) {
                    setCurrency(validation.getCurrency());
                }
            }
        }
    }

    public void setConfigMessage(String message) {
        putString(KEY_CONFIG_MESSAGE, message);
    }

    /**
     * Takes the server time as "EEE, d MMM yyyy HH:mm:ss" (GMT) and keeps its offset from the
     * device clock for {@link #getCurrentTimeOffset()}.
     */
    public void setServerDateTime(String serverTime) {
        // The offset stays 0 for a null or unparseable time, so getCurrentTimeOffset then reports
        // no skew.
        long offset = 0;
        if (serverTime != null) {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe;
            // Locale.ENGLISH fixes the day and month names whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
            // The pattern has no zone field, so the text is read as GMT. If the parsed time is
            // 10000 ms ahead of System.currentTimeMillis, the stored offset is 10000; a server
            // behind the device gives a negative value.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                offset = format.parse(serverTime).getTime() - System.currentTimeMillis();
            } catch (ParseException ignored) {
            }
        }
        // The raw text is kept even when it failed to parse; it and the offset go in one apply.
        prefs.edit().putString(KEY_SERVER_DATE_TIME, serverTime).putLong(KEY_TIME_OFFSET, offset).apply();
    }

    /**
     * Server time minus device time in milliseconds, as of the last {@link #setServerDateTime(String)}.
     */
    public long getCurrentTimeOffset() {
        return prefs.getLong(KEY_TIME_OFFSET, 0);
    }

    public boolean isGeoFenceEnabled() {
        return prefs.getBoolean("geo_fence_enabled", false);
    }

    public boolean isMultiCountryEnabled() {
        return prefs.getBoolean("multi_country_enabled", false);
    }

    public double getDefaultLatitude() {
        // Widened back from the stored float; 0 until a matching country validation has been
        // applied.
        return prefs.getFloat("default_latitude", 0f);
    }

    public double getDefaultLongitude() {
        return prefs.getFloat("default_longitude", 0f);
    }

    public void setSelectedStore(Store store) {
        putJson(KEY_SELECTED_STORE, store);
    }

    public int getMenuId() {
        // 0 until set, and reset to 0 by setCountry when the country changes.
        return prefs.getInt(KEY_MENU_ID, 0);
    }

    public void setMenuId(int menuId) {
        prefs.edit().putInt(KEY_MENU_ID, menuId).apply();
    }

    public int getMenuTempId() {
        // Not touched by setCountry, so it carries across countries into getLangMenuId.
        return prefs.getInt(KEY_MENU_TEMP_ID, 0);
    }

    public void setMenuTempId(int menuTempId) {
        prefs.edit().putInt(KEY_MENU_TEMP_ID, menuTempId).apply();
    }

    public void setLastMenuId(int menuId) {
        prefs.edit().putInt(KEY_LAST_MENU_ID, menuId).apply();
    }

    /**
     * The menu id last stored by {@link #setLastMenuId(int)}; the menu that home, menu and
     * addresses are synced for.
     */
    public int getHomeAddressData() {
        return prefs.getInt(KEY_LAST_MENU_ID, 0);
    }

    public int getHomeMenuId() {
        return prefs.getInt("home_menu_id", 0);
    }

    public String getMenuVersion() {
        return prefs.getString("menu_version", null);
    }

    public long getMenuUpdatedAt() {
        return prefs.getLong(KEY_MENU_UPDATED_AT, 0);
    }

    public void setMenuUpdatedAt(long updatedAt) {
        prefs.edit().putLong(KEY_MENU_UPDATED_AT, updatedAt).apply();
    }

    /**
     * The stored-menu key "language#menuId#menuTempId#COUNTRY", e.g. "en#12#3#SA".
     */
    public String getLangMenuId(int menuId) {
        // Reads the temp id and country on each call; only the country is upper-cased, so sa and
        // SA give the same key, while the language is used as stored.
        return getLanguage() + "#" + menuId + "#" + getMenuTempId() + "#" + getMenuCountry().toUpperCase();
    }

    /**
     * The stored-home key "language#COUNTRY", e.g. "en#SA".
     */
    public String getLangHomeId() {
        return getLanguage() + "#" + getCountry().toUpperCase();
    }

    /**
     * The key of the current menu, as {@link #getLangMenuId(int)} for {@link #getMenuId()}.
     */
    public String buildMenuKey() {
        return getLangMenuId(getMenuId());
    }

    /**
     * The menu key products in the cart are looked up by, as {@link #getLangMenuId(int)} for
     * {@link #getMenuId()}.
     */
    public String buildCartKey() {
        return getLangMenuId(getMenuId());
    }

    public String getCartId() {
        return prefs.getString(KEY_CART_ID, null);
    }

    public void setCartId(String cartId) {
        putString(KEY_CART_ID, cartId);
    }

    public String getCartSessionId() {
        return prefs.getString("cart_session_id", null);
    }

    public long getCartUpdatedAt() {
        return prefs.getLong(KEY_CART_UPDATED_AT, 0);
    }

    public void setLastCartUpdateTime(long time) {
        prefs.edit().putLong(KEY_CART_UPDATED_AT, time).apply();
    }

    public long getCartValidFrom() {
        return prefs.getLong("cart_valid_from", 0);
    }

    public long getCartValidTo() {
        return prefs.getLong("cart_valid_to", 0);
    }

    public boolean isCartPersisted() {
        return prefs.getBoolean("cart_persisted", false);
    }

    /**
     * True while a cart JSON is stored.
     */
    public boolean hasPendingCart() {
        // An empty string counts as no cart, and setCartJson(null) removes the key so this turns
        // false.
        String cartJson = prefs.getString(KEY_CART_JSON, null);
        return cartJson != null && !cartJson.isEmpty();
    }

    public void setCartSnapshot(String snapshot) {
        putString(KEY_CART_SNAPSHOT, snapshot);
    }

    public void setCartJson(String cartJson) {
        putString(KEY_CART_JSON, cartJson);
    }

    public void setCartResponse(CartValidationResModel response) {
        putJson(KEY_CART_RESPONSE, response);
    }

    public Float getCartAmount() {
        // Never null despite the boxed type, since the default is 0f.
        return prefs.getFloat(KEY_CART_AMOUNT, 0f);
    }

    public void setCartAmount(Float amount) {
        // Null is stored as 0f, since SharedPreferences has no null float.
        prefs.edit().putFloat(KEY_CART_AMOUNT, amount == null ? 0f : amount).apply();
    }

    public int getCartQuantity() {
        return prefs.getInt("cart_quantity", 0);
    }

    public String getCouponCode() {
        // Empty string, not null, when no coupon is stored.
        return prefs.getString(KEY_COUPON_CODE, "");
    }

    public void setCouponCode(String couponCode) {
        putString(KEY_COUPON_CODE, couponCode);
    }

    public String getCouponSource() {
        return prefs.getString(KEY_COUPON_SOURCE, null);
    }

    public void setCouponSource(String source) {
        putString(KEY_COUPON_SOURCE, source);
    }

    public CouponReasons getCouponReasons() {
        return getJson("coupon_reasons", CouponReasons.class);
    }

    public String getCouponErrorMessage() {
        return prefs.getString("coupon_error_message", null);
    }

    /**
     * True when reason equals, ignoring case, one of the text values of reasons.
     */
    public boolean isMatchingCouponReason(CouponReasons reasons, String reason) {
        if (reasons == null || reason == null) {
            return false;
        }
        // Converts reasons to a JSON tree so each field can be read by name without knowing the
        // class's fields.
        JsonElement tree = gson.toJsonTree(reasons);
        if (!tree.isJsonObject()) {
            return false;
        }
        // Only top-level fields are checked; nested objects and arrays are skipped. Numbers and
        // booleans are compared in their text form, so a field holding 5 matches the reason 5.
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) tree).entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && reason.equalsIgnoreCase(value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public Deal getDeal() {
        return getJson(KEY_DEAL, Deal.class);
    }

    public void setDeal(Deal deal) {
        putJson(KEY_DEAL, deal);
    }

    public void saveFreeItems(FreeItems freeItems) {
        putJson(KEY_FREE_ITEMS, freeItems);
    }

    public List<GoGreenOptions> getSelectedGoGreenOptions() {
        // Empty list when none are saved.
        return getList(KEY_GO_GREEN_OPTIONS, new TypeToken<List<GoGreenOptions>>() {
        }.getType());
    }

    /**
     * Replaces the saved option of the same type, ignoring case, or adds it.
     */
    public void saveGoGreenOption(GoGreenOptions option, String source) {
        if (option == null) {
            return;
        }
        // A copy, so changes stay local until putJson writes the whole list back.
        List<GoGreenOptions> options = new ArrayList<>(getSelectedGoGreenOptions());
        // Walks from the end so each removal leaves the unvisited indexes unchanged. An option
        // whose type is null matches nothing, so null-typed options accumulate.
        for (int i = options.size() - 1; i >= 0; i--) {
            String type = options.get(i).getType();
            if (type != null && type.equalsIgnoreCase(option.getType())) {
                options.remove(i);
            }
        }
        // The new option goes to the end, so replacing one moves it after the others. Example:
        // saved [bag, straw], saving STRAW gives [bag, STRAW].
        options.add(option);
        putJson(KEY_GO_GREEN_OPTIONS, options);
    }

    /**
     * Make-meal is enabled while the stored status is 1.
     */
    public boolean isMakeMealEnabled() {
        return prefs.getInt(KEY_MAKE_MEAL_STATUS, 0) == 1;
    }

    public void setMakeMealStatus(int status) {
        // Only 1 enables make-meal in isMakeMealEnabled; any other value, 2 included, reads as
        // off.
        prefs.edit().putInt(KEY_MAKE_MEAL_STATUS, status).apply();
    }

    public boolean isAddOnEnabled() {
        return prefs.getBoolean("add_on_enabled", false);
    }

    public void setReorderVat(double vat) {
        // Narrowed to float for storage.
        prefs.edit().putFloat(KEY_REORDER_VAT, (float) vat).apply();
    }

    public void setReorderShipping(double shipping) {
        prefs.edit().putFloat(KEY_REORDER_SHIPPING, (float) shipping).apply();
    }

    public SavedAddress getReorderAddress() {
        return getJson(KEY_REORDER_ADDRESS, SavedAddress.class);
    }

    public void setReorderAddress(SavedAddress address) {
        putJson(KEY_REORDER_ADDRESS, address);
    }

    public void setCurrentCountryCutlery(boolean cutlery) {
        prefs.edit().putBoolean(KEY_CUTLERY, cutlery).apply();
    }

    public void setCurrentCountryKetchup(boolean ketchup) {
        prefs.edit().putBoolean(KEY_KETCHUP, ketchup).apply();
    }

    /**
     * The order mode screens start in: the default sub type that {@link #setAddressTypes} took from
     * the config, delivery until a config has named one.
     */
    public String getDefaultOrderMode() {
        return prefs.getString("default_order_mode", "DELIVERY");
    }

    public float getMinOrderAmount() {
        return prefs.getFloat("min_order_amount", 0f);
    }

    public Float getMinOrderPickup() {
        return prefs.getFloat("min_order_pickup", 0f);
    }

    public float getMinCarhopAmount() {
        return prefs.getFloat("min_carhop_amount", 0f);
    }

    public float getMinDineValue() {
        return prefs.getFloat("min_dine_value", 0f);
    }

    public float getMinOrderDriveThru() {
        return prefs.getFloat("min_order_drive_thru", 0f);
    }

    /**
     * Keeps the config's settings for their getters: the minimum order values by order type, the
     * hours a chosen address stays selected, the order-instruction and the advance-order settings,
     * the saved cards' payment method id, the home tabs, geofence, multi-country and VAT flags, the
     * saved-address vicinity, the QR order type, the cart-drop dialog and the reorder flags.
     */
    public void setSettings(ConfigModel.Settings settings) {
        // settings must not be null, since its fields are read directly. All scalar values go on
        // one editor and land in one apply.
        prefs.edit().putFloat("min_order_amount", settings.minOrderAmount).putFloat("min_order_pickup", settings.minOrderPickup)
                .putFloat("min_carhop_amount", settings.minCarhopAmount).putFloat("min_dine_value", settings.minDineValue)
                .putFloat("min_order_drive_thru", settings.minOrderDriveThru)
                .putInt("address_shown_time", settings.addressShownTime)
                .putBoolean("show_delivery_instructions", settings.showDeliveryInstructions)
                .putString("instruction_placeholder", settings.instructionPlaceholder)
                .putString("instruction_note", settings.instructionNote)
                .putBoolean("advance_order_enabled", settings.advanceOrderEnabled)
                .putBoolean("advance_order_available", settings.advanceOrderAvailable)
                .putInt("card_payment_method_id", settings.cardPaymentMethodId)
                .putBoolean("address_mode_visible_home", settings.addressModeVisibleHome)
                .putBoolean("geo_fence_enabled", settings.geoFenceEnabled)
                .putBoolean("multi_country_enabled", settings.multiCountryEnabled)
                .putInt("vat_enabled", settings.isVatEnabled).putInt("location_vicinity", settings.locationVicinity)
                .putString("default_pickup_screen_type", settings.defaultPickupScreenType)
                .putString("cart_drop_title", settings.cartDropTitle).putString("cart_drop_message", settings.cartDropMessage)
                .putString("cart_drop_yes_button_text", settings.cartDropYesButtonText)
                .putString("cart_drop_no_button_text", settings.cartDropNoButtonText)
                .putInt("reorder_enabled", settings.reorderEnabled).putInt("quick_reorder_enabled", settings.quickReorderEnabled).apply();
        // Lists are written separately through putJson; a null list removes its key, so
        // getInstructionList and getAdvanceOrderStatuses then return empty lists.
        putJson("instruction_list", settings.instructionList);
        putJson("advance_order_statuses", settings.advanceOrderStatuses);
    }

    public boolean isAdvanceOrderEnabled() {
        return prefs.getBoolean("advance_order_enabled", false);
    }

    public boolean isAdvanceOrderAvailable() {
        return prefs.getBoolean("advance_order_available", false);
    }

    public List<AdvanceOrderServiceStatus> getAdvanceOrderStatuses() {
        // Empty list until setSettings has stored one.
        return getList("advance_order_statuses", new TypeToken<List<AdvanceOrderServiceStatus>>() {
        }.getType());
    }

    public String getDeliveryMessage() {
        return prefs.getString("delivery_message", null);
    }

    /**
     * 1 when VAT is shown.
     */
    public int getIsVatEnabled() {
        return prefs.getInt("vat_enabled", 0);
    }

    public int getCardPaymentMethodId() {
        return prefs.getInt("card_payment_method_id", 0);
    }

    public int getGooglePayMethodId() {
        return prefs.getInt("google_pay_method_id", 5);
    }

    public long getLightningBlockedAt() {
        return prefs.getLong("lightning_blocked_at", 0);
    }

    public String getLightningPayTermsText() {
        return prefs.getString("lightning_pay_terms_text", null);
    }

    public boolean isLightningConsentGiven() {
        return prefs.getBoolean("lightning_consent_given", false);
    }

    public String getPickUpTimeMsg() {
        return prefs.getString(KEY_PICK_UP_TIME_MSG, null);
    }

    public void setPickUpTimeMsg(String message) {
        putString(KEY_PICK_UP_TIME_MSG, message);
    }

    public boolean isDynamicDeliveryTextEnabled() {
        return prefs.getBoolean("dynamic_delivery_text_enabled", false);
    }

    public String getDeliveryFeeBreakup() {
        return prefs.getString("delivery_fee_breakup", null);
    }

    public String getDeliveryFeeBreakupPlaceholder() {
        return prefs.getString("delivery_fee_breakup_placeholder", null);
    }

    public SavedAddress getSelectedAddress() {
        // Null when no address is selected or after clearSavedAddress.
        return getJson(KEY_SELECTED_ADDRESS, SavedAddress.class);
    }

    public void setSelectedAddress(SavedAddress address) {
        putJson(KEY_SELECTED_ADDRESS, address);
    }

    /**
     * Stores address as the selected address; null leaves the selection as it is.
     */
    public void saveAddressIfPresent(SavedAddress address) {
        if (address != null) {
            setSelectedAddress(address);
        }
    }

    public void clearSavedAddress() {
        // Same effect as setSelectedAddress(null), which also removes the key.
        prefs.edit().remove(KEY_SELECTED_ADDRESS).apply();
    }

    /**
     * Null until a status is stored.
     */
    public Result.Status getAddressSyncStatus() {
        String status = prefs.getString(KEY_ADDRESS_SYNC_STATUS, null);
        // Stored as the enum's name; a stored name that is not a constant of Result.Status makes
        // valueOf throw IllegalArgumentException.
        return status == null ? null : Result.Status.valueOf(status);
    }

    public void setAddressSyncStatus(Result.Status status) {
        // Null removes the key, so getAddressSyncStatus goes back to null.
        putString(KEY_ADDRESS_SYNC_STATUS, status == null ? null : status.name());
    }

    /**
     * Stores the country's order modes, takes the enabled default sub type as the default order
     * mode, and tells the country listener with "COUNTRY_SPECIFIC_DATA" that the tabs changed.
     */
    public void setAddressTypes(List<AddressTypeConfig> addressTypes) {
        // addressTypes must not be null, since it is iterated after being stored.
        putJson("address_types", addressTypes);
        // Each enabled default sub type under an enabled type is written in turn, so the last one
        // wins. Example: type A with PICKUP and type B with DELIVERY, both enabled defaults, leave
        // DELIVERY. A disabled type's sub types are skipped even when marked default. With no
        // match the earlier default order mode stays.
        for (AddressTypeConfig addressType : addressTypes) {
            if (!addressType.isEnable() || addressType.getSubType() == null) continue;
            for (AddressSubType subType : addressType.getSubType()) {
                if (subType.isEnable() && subType.isDefault()) {
                    putString("default_order_mode", subType.getType());
                }
            }
        }
        if (countryListener != null) {
            // Shares the listener with setCountry, so this marker replaces the country as the
            // LiveData's latest value.
            countryListener.postValue("COUNTRY_SPECIFIC_DATA");
        }
    }

    public List<AddressTypeConfig> getAddressTypes() {
        return getList("address_types", new TypeToken<List<AddressTypeConfig>>() {
        }.getType());
    }

    /**
     * Hours after which a stored location is looked up again.
     */
    public int getAddressShownTime() {
        return prefs.getInt("address_shown_time", 0);
    }

    public long getBannerShownTime() {
        return prefs.getLong(KEY_BANNER_SHOWN_TIME, 0);
    }

    public void setBannerShownTime(long time) {
        prefs.edit().putLong(KEY_BANNER_SHOWN_TIME, time).apply();
    }

    public int getLocationVicinity() {
        return prefs.getInt("location_vicinity", 0);
    }

    public boolean isLocationPassEnabled() {
        return prefs.getBoolean("location_pass_enabled", false);
    }

    public boolean isScanQrEnabledOnLocation() {
        return prefs.getBoolean("scan_qr_enabled_on_location", false);
    }

    public boolean isAddressModeVisibleHome() {
        return prefs.getBoolean("address_mode_visible_home", false);
    }

    public String getDefaultPickupScreenType() {
        return prefs.getString("default_pickup_screen_type", null);
    }

    public BuildingVillaAddressType getBuildingVillaAddressType() {
        return getJson("building_villa_address_type", BuildingVillaAddressType.class);
    }

    public String getCarhopPlaceholder() {
        return prefs.getString("carhop_placeholder", null);
    }

    public String getCarhopNote() {
        return prefs.getString("carhop_note", null);
    }

    public String getDineInNote() {
        return prefs.getString("dine_in_note", null);
    }

    public String getDineInPlaceholder() {
        return prefs.getString("dine_in_placeholder", null);
    }

    public String getHowToReachPlaceholder() {
        return prefs.getString("how_to_reach_placeholder", null);
    }

    public String getNonServiceableCountryError() {
        return prefs.getString("non_serviceable_country_error", null);
    }

    public String getBuildingNameTextHint() {
        return prefs.getString("building_name_text_hint", null);
    }

    public String getBuildingNameHelperText() {
        return prefs.getString("building_name_helper_text", null);
    }

    public String getCartDropTitle() {
        return prefs.getString("cart_drop_title", null);
    }

    public String getCartDropMessage() {
        return prefs.getString("cart_drop_message", null);
    }

    public String getCartDropYesButtonTxt() {
        return prefs.getString("cart_drop_yes_button_text", null);
    }

    public String getCartDropNoButtonTxt() {
        return prefs.getString("cart_drop_no_button_text", null);
    }

    public List<Instructions> getInstructionList() {
        // Empty list until setSettings has stored one.
        return getList("instruction_list", new TypeToken<List<Instructions>>() {
        }.getType());
    }

    public List<Instructions> getSavedUserInstructions() {
        return getList(KEY_SAVED_INSTRUCTIONS, new TypeToken<List<Instructions>>() {
        }.getType());
    }

    public List<Instructions> getCurrentInstructions() {
        // Empty list when none are stored.
        return getList(KEY_CURRENT_INSTRUCTIONS, new TypeToken<List<Instructions>>() {
        }.getType());
    }

    public void setCurrentInstructions(List<Instructions> instructions) {
        // A null list removes the key.
        putJson(KEY_CURRENT_INSTRUCTIONS, instructions);
    }

    /**
     * While save-for-future is on, the current instructions become the saved ones.
     */
    public void syncSavedInstructions() {
        if (isSaveForFuture()) {
            // Copies whatever getCurrentInstructions reads; with none stored that is an empty
            // list, written as [] so the saved list becomes empty rather than missing. With
            // save-for-future off nothing is written.
            putJson(KEY_SAVED_INSTRUCTIONS, getCurrentInstructions());
        }
    }

    public boolean isSaveForFuture() {
        return prefs.getBoolean(KEY_SAVE_FOR_FUTURE, false);
    }

    public void setSaveForFuture(boolean saveForFuture) {
        prefs.edit().putBoolean(KEY_SAVE_FOR_FUTURE, saveForFuture).apply();
    }

    public String getInstructionPlaceholder() {
        return prefs.getString("instruction_placeholder", null);
    }

    public String getInstructionNote() {
        return prefs.getString("instruction_note", null);
    }

    public boolean showDeliveryInstructions() {
        return prefs.getBoolean("show_delivery_instructions", false);
    }

    public int getEnableQrStore() {
        return prefs.getInt("enable_qr_store", 0);
    }

    public int getReorderEnabled() {
        return prefs.getInt("reorder_enabled", 0);
    }

    public int getQuickReorderEnabled() {
        return prefs.getInt("quick_reorder_enabled", 0);
    }

    public StoreQRPopupData getStoreQrPopupData() {
        return getJson("store_qr_popup_data", StoreQRPopupData.class);
    }

    public MarketingConsent getMarketingConsent() {
        return getJson("marketing_consent", MarketingConsent.class);
    }

    private void putString(String key, String value) {
        // A null value removes the key, as SharedPreferences treats null strings, so the String
        // getters then return their defaults.
        prefs.edit().putString(key, value).apply();
    }

    private void putJson(String key, Object value) {
        // Null removes the key instead of storing JSON null, so getJson returns null and getList
        // an empty list.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    private <T> T getJson(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // Null for a missing key; stored text that does not fit the type makes Gson throw
        // JsonSyntaxException.
        return json == null ? null : gson.fromJson(json, type);
    }

    private <T> List<T> getList(String key, Type type) {
        String json = prefs.getString(key, null);
        // Gson reads the text null as a null list.
        List<T> list = json == null ? null : gson.fromJson(json, type);
        // Never null: a missing key or null JSON gives a fresh empty ArrayList, which is not
        // stored, so adding to it persists nothing until the list is written back.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Whether the user skipped the first-run location permission screen.
     */
    public void setLocationSkipped(boolean skipped) {
        prefs.edit().putBoolean("location_skipped", skipped).apply();
    }

    public void setDeepLinkLoginState(int state) {
        prefs.edit().putInt("deep_link_login_state", state).apply();
    }
}
