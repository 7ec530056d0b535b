/*
 * Builds Android Bundles of event parameters and hands them to App.getAnalytics(), mostly through
 * logEvent and, for country, language and login type, through setUserProperty. Each track method
 * fills its own bundle, and the e-commerce events nest one bundle per product under "items" with a
 * 1-based index. The shared put helpers add common fields to a caller's bundle: address and store
 * ids, order type, amounts and delivery fees, user type, coupon and currency. Two static fields
 * carry state between calls: loginMethod feeds the sign-up events, and currentScreen, set when a
 * screen is tracked, becomes the page of later API errors. Prices and category names are derived
 * from products, cart items and the cart manager's category list through categoryName.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;
import android.os.Bundle;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.DeepLinkPickupData;
import com.sydevan.me.data.model.DeliveryBreakupModel;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.Result;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.rating.RatingModel;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.ui.user_feedback.model.userfeedback.Userfeedback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import lib.shared.SchedulerProvider;

public class AnalyticsLogger {

    /**
     * Sent as "Method" by the three sign-up events. It starts as "Manual" and, in this class, only
     * trackTwitterLoginSuccess changes it, so every later sign-up event reports "Twitter" until
     * something else assigns it.
     */
    public static String loginMethod = "Manual";
    /**
     * Holds the last name given to trackActivityScreen or trackScreen; trackApiError turns it into
     * PageType through toPageName, and resetCheckoutState empties it. Before any screen is tracked
     * it is "", which toPageName maps to "".
     */
    public static String currentScreen = "";

    public static void trackExploreMenuOnCart() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("ClickOnExploreMenuOnCart", bundle);
    }

    /**
     * Each helper checks the address for null, so a null address adds only pre_selected=false; a
     * non-null one adds order type, store and city ids, area id and pre_selected=true.
     */
    public static void trackPreselectedOrderMode(SavedAddress address) {
        Bundle bundle = new Bundle();
        putOrderType(bundle, address);
        putAddressInfo(bundle, address);
        putAreaId(bundle, address);
        putPreSelected(bundle, address != null);
        App.getAnalytics().logEvent("preselected_order_mode", bundle);
    }

    public static void trackLtoExpiredView(String pageType) {
        Bundle bundle = new Bundle();
        // The same value goes under both page_type and screen_name.
        bundle.putString("page_type", pageType);
        bundle.putString("screen_name", pageType);
        App.getAnalytics().logEvent("LTO_expired_view", bundle);
    }

    public static void trackCategoryMenu(String menuName) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", menuName);
        bundle.putString("Page", "MenuListing");
        App.getAnalytics().logEvent("Category_Menu", bundle);
    }

    public static void trackScanQr(String title, String label, String action, int storeId, String deepLink) {
        Bundle scanQrBundle = new Bundle();
        scanQrBundle.putString("EventCategory", title);
        scanQrBundle.putString("EventAction", action);
        // Label, store and deep link are optional: an empty label, a store id of 0 or an empty
        // link leaves that key out of the bundle.
        if (!StringUtils.isEmpty(label)) {
            scanQrBundle.putString("EventLabel", label);
        }
        if (storeId != 0) {
            scanQrBundle.putInt("StoreDetails", storeId);
        }
        if (!StringUtils.isEmpty(deepLink)) {
            // Links longer than 99 characters keep only their first 99, e.g. a 150-character link
            // is logged as characters 0 to 98.
            scanQrBundle.putString("Deeplink", deepLink.length() > 99 ? deepLink.substring(0, 99) : deepLink);
        }
        App.getAnalytics().logEvent("ScanQR", scanQrBundle);
    }

    public static void trackHomeNavigationMenuOpened() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("OpeningHomePageNavigationMenu", bundle);
    }

    public static void trackNavBarClick(String itemName) {
        Bundle navBarBundle = new Bundle();
        navBarBundle.putString("selection", itemName);
        navBarBundle.putString("page", "MenuListing");
        App.getAnalytics().logEvent("NavBar_click", navBarBundle);
    }

    public static void trackDeeplink(DeepLinkPickupData pickupData, String previousRoute) {
        Bundle bundle = new Bundle();
        // pickupData is dereferenced for type, country and store, so it must be non-null.
        bundle.putString("EventCategory", pickupData.getType());
        // Produces text of the form "CountryName: <country id>, StoreID: <store id>".
        bundle.putString("EventAction", String.format("%s: %s, %s: %s", "CountryName", pickupData.getCountryId(), "StoreID", pickupData.getStoreId()));
        // The first-launch flag from AppPreferences separates a deferred deep link from one opened
        // after the app has already run.
        bundle.putString("EventLabel", AppPreferences.getInstance().isAppFirstTimeLaunch() ? "Deferred deeplink" : "deeplink");
        // Routes over 100 characters are cut to 100; a null or empty route skips the cut and is
        // put as it is.
        if (!StringUtils.isEmpty(previousRoute) && previousRoute.length() > 100) {
            previousRoute = previousRoute.substring(0, 100);
        }
        bundle.putString("AdjustURL", previousRoute);
        App.getAnalytics().logEvent("Deeplink", bundle);
    }

    public static void trackOrderHistoryNavigationMenu() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("OrderHistoryInHomePageNavigationMenu", bundle);
    }

    public static void trackMenuCategoryToggle(String categoryName, String fromToggle, String toToggle) {
        Bundle bundle = new Bundle();
        bundle.putString("toggle_from", fromToggle);
        bundle.putString("toggle_to", toToggle);
        bundle.putString("category", categoryName);
        App.getAnalytics().logEvent("menu_category_toggle", bundle);
    }

    public static void trackRateUs(String reason, int starCount, OrderInfo orderInfo) {
        Bundle starNoBundle = new Bundle();
        starNoBundle.putString("EventCategory", "RateUs");
        starNoBundle.putInt("StarNo", starCount);
        starNoBundle.putString("EventLabel", reason);
        // Stays "" when no order is given, so Previous_orderid is always present in this event.
        String str = "";
        if (orderInfo != null) {
            str =  String.valueOf(orderInfo.getSdmOrderRef());
        }
        starNoBundle.putString("Previous_orderid", str);
        App.getAnalytics().logEvent("UserReviews", starNoBundle);
    }

    public static void trackOrderModeSwitch(String fromOrderMode, String toOrderMode) {
        Bundle bundle = new Bundle();
        bundle.putString("switchFrom", fromOrderMode);
        bundle.putString("switchTo", toOrderMode);
        App.getAnalytics().logEvent("order_mode_switch", bundle);
    }

    public static void trackMenuInExploreMenu(int menuPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", menuPosition);
        App.getAnalytics().logEvent("ClickOnMenusInExploreMenu", bundle);
    }

    public static void trackViewSavedCard() {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "–ViewSavedCardFromProfile");
        bundle.putString("EventAction", "Click");
        App.getAnalytics().logEvent("ViewSavedCard", bundle);
    }

    public static void trackOtpClick() {
        App.getAnalytics().logEvent("OtpClick", new Bundle());
    }

    public static void trackProductCustomizationReset(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", item);
        App.getAnalytics().logEvent("ProductCustomizationReset", bundle);
    }

    /**
     * Chooses the category from payment history and the chosen card, names the order source
     * through toOrderSourceName, and records whether a payment mode was preset.
     */
    public static void trackPaymentMethodChoice(String eventAction, boolean preSelected, PaymentOption paymentOption, String cardToken, int orderSource, int paymentMethodId) {
        String str = "SavedPaymentMethod";
        Bundle bundle = new Bundle();
        bundle.putString("EventAction", eventAction);
        // Before looking at cards: with a completed one-time payment and a payment option,
        // "SavedPaymentMethod" if paymentMethodId is the first default method, else
        // "UpdatePaymentPreference"; otherwise "AddPaymentMethod".
        bundle.putString("EventCategory", AppPreferences.getInstance().isOneTimePaymentDone() && paymentOption != null ? isDefaultPaymentMethod(paymentOption.getAvailableMethods(), paymentMethodId) ? str : "UpdatePaymentPreference" : "AddPaymentMethod");
        // With a card token and a card list, the category decided above is replaced: a card whose
        // token matches, ignoring case, sets EventLabel to its brand and the category to
        // "SavedPaymentMethod", and no match gives "UpdatePaymentPreference". Each card's token
        // must be non-null.
        if (!StringUtils.isEmpty(cardToken) && paymentOption != null && paymentOption.getUserCards() != null) {
            boolean found = false;
            for (SavedCard savedCard : paymentOption.getUserCards()) {
                if (savedCard.getToken().equalsIgnoreCase(cardToken)) {
                    bundle.putString("EventLabel", savedCard.getBrand());
                    found = true;
                    break;
                }
            }
            if (!found) {
                str = "UpdatePaymentPreference";
            }
            // Overwrites the earlier EventCategory, so e.g. a first-time payer whose token matches
            // a saved card ends with "SavedPaymentMethod" rather than "AddPaymentMethod".
            bundle.putString("EventCategory", str);
        }
        // "Origin" always holds the key name "Cart_Origin", and that key carries the source name,
        // e.g. orderSource 2 gives "ReorderOnOrderListing".
        bundle.putString("Origin", "Cart_Origin");
        bundle.putString("Cart_Origin", toOrderSourceName(orderSource));
        bundle.putString("preferred_mode", preSelected ? "Set" : "NotSet");
        App.getAnalytics().logEvent("PaymentMethod", bundle);
    }

    public static void trackOtpFailure(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", code);
        App.getAnalytics().logEvent("OtpFailure", bundle);
    }

    public static void trackBestSellerViewAll() {
        Bundle bundle = new Bundle();
        bundle.putString("Section", "BestSeller");
        bundle.putString("Page", "Home Page");
        App.getAnalytics().logEvent("ViewAll_click", bundle);
    }

    public static void trackScreenView(String screenName, SavedAddress selected) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        // page_type is the screen name with each "Fragment" removed, e.g. "CartFragment" becomes
        // "Cart".
        bundle.putString("page_type", toScreenName(screenName));
        // Uses putUserType, which needs a logged-in user with guest status 0 to report
        // "Registered"; most other events here only test guest status == 1, so a logged-out user
        // with status 0 is "Guest" here but "Registered" there.
        putUserType(bundle);
        putAddressInfo(bundle, selected);
        App.getAnalytics().logEvent("screen_view_custom", bundle);
    }

    public static void trackOtpSuccess() {
        App.getAnalytics().logEvent("OtpSuccess", new Bundle());
    }

    public static void trackContactLessViewAll() {
        Bundle bundle = new Bundle();
        bundle.putString("Section", "ContactLess");
        bundle.putString("Page", "Home Page");
        App.getAnalytics().logEvent("ViewAll_click", bundle);
    }

    public static void trackSilentPushNotification(String category, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "ClearInBackground");
        bundle.putString("EventAction", category);
        bundle.putString("EventLabel", label);
        App.getAnalytics().logEvent("SilentPushNotification", bundle);
    }

    public static void trackVideoPaused() {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Paused");
        App.getAnalytics().logEvent("Video_click", bundle);
    }

    public static void trackExploreMenuViewAll() {
        Bundle bundle = new Bundle();
        bundle.putString("Section", "ExploreMenu");
        bundle.putString("Page", "Home Page");
        App.getAnalytics().logEvent("ViewAll_click", bundle);
    }

    public static void trackStoreSelectionAttempt(String area, Store store, String selectionMethod, String preSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("Area", area);
        // Store id, name and city are added only for a non-null store; the area, user type and
        // selection fields are always put.
        if (store != null) {
            bundle.putString("store_id", String.valueOf(store.getStoreId()));
            bundle.putString("store_name", store.getNameEn());
            bundle.putString("city_id", String.valueOf(store.getCityId()));
        }
        putUserType(bundle);
        bundle.putString("selection_method", selectionMethod);
        // pre_selected here is the caller's string, while putPreSelected elsewhere stores a
        // boolean under the same key.
        bundle.putString("pre_selected", preSelected);
        // The selection method goes under both "selection_method" and "SelectionMethod".
        bundle.putString("SelectionMethod", selectionMethod);
        App.getAnalytics().logEvent("store_selection_attempt", bundle);
    }

    public static void trackLoginAttempt(String method) {
        // Runs CartProgress.reset() before logging, so every login attempt also performs that
        // reset, including those made through trackFacebookLogin, trackGoogleLogin and
        // trackTwitterLogin.
        CartProgress.reset();
        Bundle bundle = new Bundle();
        bundle.putString("Method", method);
        bundle.putString("Language", AppPreferences.getInstance().getLanguage());
        bundle.putString("Country", AppPreferences.getInstance().getCountry());
        App.getAnalytics().logEvent("Login_attempt", bundle);
    }

    public static void trackWhatsNewViewAll() {
        Bundle bundle = new Bundle();
        bundle.putString("Section", "WhatsNew");
        bundle.putString("Page", "Home Page");
        App.getAnalytics().logEvent("ViewAll_click", bundle);
    }

    public static void trackStoreSelectionFailure(Store store, SavedAddress selected, String selectionMethod, FailureResponse failureResponse) {
        Bundle bundle = new Bundle();
        // The "from" side prefers the selected entry's store; when only an address is set, store
        // id and city come from the address and no store name is put.
        if (!(selected == null || selected.getStore() == null)) {
            bundle.putString("store_id_from", String.valueOf(selected.getStore().getStoreId()));
            bundle.putString("store_name_from", String.valueOf(selected.getStore().getNameEn()));
            bundle.putString("city_id", String.valueOf(selected.getStore().getCityId()));
        } else if (!(selected == null || selected.getAddress() == null)) {
            bundle.putString("store_id_from", String.valueOf(selected.getAddress().getStoreId()));
            bundle.putString("city_id", String.valueOf(selected.getAddress().getCityId()));
        }
        // Runs whenever store is non-null; its city_id replaces one put from selected above, so
        // with both present the destination city is logged.
        if (!(store == null || store == null)) {
            bundle.putString("store_id_to", String.valueOf(store.getStoreId()));
            bundle.putString("store_name_to", String.valueOf(store.getNameEn()));
            bundle.putString("city_id", String.valueOf(store.getCityId()));
        }
        putUserType(bundle);
        // pre_selected is true exactly when a previous selection was given.
        putPreSelected(bundle, selected != null);
        bundle.putString("selection_method", selectionMethod);
        if (failureResponse != null) {
            // A code of 0 and an empty message are treated as absent and leave their keys out.
            if (failureResponse.getCode() != 0) {
                bundle.putString("error_code", String.valueOf(failureResponse.getCode()));
            }
            if (!StringUtils.isEmpty(failureResponse.getMessage())) {
                bundle.putString("error_message", failureResponse.getMessage());
            }
        }
        App.getAnalytics().logEvent("store_selection_failure", bundle);
    }

    public static void trackLoginFailure(String errorMessage, String errorCode, String method) {
        Bundle bundle = new Bundle();
        bundle.putString("Method", method);
        bundle.putString("Language", AppPreferences.getInstance().getLanguage());
        bundle.putString("Country", AppPreferences.getInstance().getCountry());
        bundle.putString("error_message", errorMessage);
        bundle.putString("error_code", errorCode);
        App.getAnalytics().logEvent("Login_Failure", bundle);
    }

    public static void trackViewCartButtonClick(String source, String cartValue, String productCount) {
        Bundle bundle = new Bundle();
        // Both counts are logged as the strings the caller passes in.
        bundle.putString("NoOfProducts", productCount);
        bundle.putString("value", cartValue);
        App.getAnalytics().logEvent("View_cart_button_click", bundle);
    }

    public static void trackStoreSelectionSuccess(Store store, SavedAddress selected, String selectionMethod) {
        Bundle bundle = new Bundle();
        // Uses the same from/to rules as trackStoreSelectionFailure: store before address for the
        // source, and the target store's city_id wins when both sides are present.
        if (!(selected == null || selected.getStore() == null)) {
            bundle.putString("store_id_from", String.valueOf(selected.getStore().getStoreId()));
            bundle.putString("store_name_from", String.valueOf(selected.getStore().getNameEn()));
            bundle.putString("city_id", String.valueOf(selected.getStore().getCityId()));
        } else if (!(selected == null || selected.getAddress() == null)) {
            bundle.putString("store_id_from", String.valueOf(selected.getAddress().getStoreId()));
            bundle.putString("city_id", String.valueOf(selected.getAddress().getCityId()));
        }
        if (!(store == null || store == null)) {
            bundle.putString("store_id_to", String.valueOf(store.getStoreId()));
            bundle.putString("store_name_to", String.valueOf(store.getNameEn()));
            bundle.putString("city_id", String.valueOf(store.getCityId()));
        }
        putUserType(bundle);
        putPreSelected(bundle, selected != null);
        bundle.putString("selection_method", selectionMethod);
        App.getAnalytics().logEvent("store_selection_success", bundle);
    }

    public static void trackLoginSuccess(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("Method", method);
        bundle.putString("Language", AppPreferences.getInstance().getLanguage());
        bundle.putString("Country", AppPreferences.getInstance().getCountry());
        App.getAnalytics().logEvent("Login_Success", bundle);
    }

    public static void trackHomeNavigationMenuClosed() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("ClosingHomePageNavigationMenu", bundle);
    }

    public static void trackThankYouScreenView(OrderInfo orderInfo, SavedAddress selected) {
        Bundle bundle = new Bundle();
        putAddressInfo(bundle, selected);
        // Adds total_discount and the delivery fee breakdown from the order's checkout amounts; a
        // null order or an empty amount list adds none of them.
        putOrderAmounts(bundle, orderInfo);
        App.getAnalytics().logEvent("thankyou_screen_view", bundle);
    }

    public static void trackPickupToDelivery() {
        App.getAnalytics().logEvent("PickupToDelivery", new Bundle());
    }

    public static void trackListingMenuCategoriesClosed() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("CloseListingPageMenuCategories", bundle);
    }

    public static void trackAppUpdateNotification(String loginStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", loginStatus);
        // loginStatus must be non-null; EventAction is "410" only when it equals "Force" ignoring
        // case, otherwise "".
        bundle.putString("EventAction", loginStatus.equalsIgnoreCase("Force") ? "410" : "");
        bundle.putString("EventLabel", "6.9.2");
        App.getAnalytics().logEvent("AppUpdateNotification", bundle);
    }

    /**
     * Logs one product under "items" as a single nested bundle with quantity and index fixed at 1,
     * inside a bundle that adds user type and list name and id.
     */
    public static void trackSelectItem(ProductDbDto productDbDto, CartItem3 cartItem, String category, String source, String listName) {
        float price;
        if (cartItem == null) {
            // Without a cart item the special price is used when above 0, else the final price,
            // e.g. special 0 and final 12.5 give 12.5, special 9 gives 9; with a cart item the
            // customization's price is taken.
            price = productDbDto.getSpecialPrice() > 0.0f ? productDbDto.getSpecialPrice() : productDbDto.getFinalPrice();
        } else {
            price = cartItem.getCustomizationUiDto().getPrice();
        }
        // A null or empty source is replaced by the product's category name, which can itself be
        // "" when the category is not found.
        if (source == null || source.equalsIgnoreCase("")) {
            source = categoryName(productDbDto.getCatId());
        }
        // The list name falls back to the resolved source, so with both arguments empty it is the
        // category name.
        String listNameFinal = StringUtils.isEmpty(listName) ? source : listName;
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", String.valueOf(productDbDto.getId()));
        itemBundle.putString("item_name", productDbDto.getName());
        itemBundle.putString("item_category", source);
        itemBundle.putLong("quantity", 1);
        itemBundle.putString("item_brand", "HRD");
        itemBundle.putFloat("price", price);
        // The product's original type id must be non-null; "bundle_group", ignoring case, marks a
        // combo and any other value an individual item.
        itemBundle.putString("item_category2", productDbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        itemBundle.putLong("index", 1);
        Bundle selectItemBundle = new Bundle();
        selectItemBundle.putBundle("items", itemBundle);
        selectItemBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        selectItemBundle.putString("item_list_name", listNameFinal);
        // The list id is the product's category id, even when the list name came from the caller.
        selectItemBundle.putString("item_list_id", String.valueOf(productDbDto.getCatId()));
        App.getAnalytics().logEvent("select_item", selectItemBundle);
    }

    public static void trackConfirmLocationFailure(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", code);
        App.getAnalytics().logEvent("ConfirmLocationFailure", bundle);
    }

    public static void trackOrderReview(RatingModel ratingModel, OrderInfo orderInfo) {
        // A null rating model logs nothing; each other field is added only when its getter returns
        // non-null.
        if (ratingModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EventCategory", "Feedback");
            if (ratingModel.getRating() != null) {
                // The boxed rating is unboxed into an int; the null check above prevents a
                // NullPointerException.
                bundle.putInt("StarNo", ratingModel.getRating());
            }
            if (ratingModel.getReason() != null) {
                bundle.putString("EventLabel", ratingModel.getReason());
            }
            if (ratingModel.getOrderDetail() != null && ratingModel.getOrderDetail().getSdmOrderId() != null) {
                bundle.putString("Previous_orderid", ratingModel.getOrderDetail().getSdmOrderId());
            }
            if (orderInfo != null && orderInfo.getStatus() != null) {
                bundle.putString("orderStatus", orderInfo.getStatus().getSt());
            }
            if (ratingModel.getDescription() != null) {
                bundle.putString("Feedback", ratingModel.getDescription());
            }
            App.getAnalytics().logEvent("Order_Review", bundle);
        }
    }

    public static void trackProductCustomization(String mainProduct, String subProduct, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", label);
        bundle.putString("SubProduct", subProduct);
        bundle.putString("MainProduct", mainProduct);
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("ProductCustomization", bundle);
    }

    public static void trackConfirmLocationSuccess() {
        App.getAnalytics().logEvent("ConfirmLocationSuccess", new Bundle());
    }

    /**
     * Prefers the delivery address's area over the store's; a null entry, or one with neither
     * address nor store, adds no area_id.
     */
    public static void putAreaId(Bundle bundle, SavedAddress selected) {
        if (!(selected == null || selected.getAddress() == null)) {
            bundle.putString("area_id", String.valueOf(selected.getAddress().getAreaId()));
        } else if (!(selected == null || selected.getStore() == null)) {
            bundle.putString("area_id", String.valueOf(selected.getStore().getAreaId()));
        }
    }

    public static void trackViewItemList(List<CartItemModel> mCartProductList, String category, String listName) {
        List<Bundle> itemBundleList = new ArrayList<>();
        // An empty list logs nothing; the list itself must be non-null for size() to work.
        if (mCartProductList.size() == 0) {
            return;
        }
        String listId = "";
        for (int index = 0; index < mCartProductList.size(); index++) {
            float price;
            // Same price rule as trackSelectItem: without a customization the special price if
            // above 0, else the final price; with one, the customization price.
            if (mCartProductList.get(index).getCustomization() == null) {
                price = mCartProductList.get(index).getProduct().getSpecialPrice() > 0.0f ? mCartProductList.get(index).getProduct().getSpecialPrice() : mCartProductList.get(index).getProduct().getFinalPrice();
            } else {
                price = mCartProductList.get(index).getCustomization().getCustomizationUiDto().getPrice();
            }
            if (index == 0) {
                // item_list_id is taken from the first product only, e.g. products in categories 7
                // and 9 give "7".
                listId = String.valueOf(mCartProductList.get(index).getProduct().getCatId());
                String.valueOf(mCartProductList.get(index).getProduct().getOriginalTypeId());
            }
            // A non-empty category applies to every item; otherwise each item gets its own
            // category name from categoryName, "" when not found.
            String categoryFinal = (category == null || category.equalsIgnoreCase("")) ? categoryName(mCartProductList.get(index).getProduct().getCatId()) : category;
            // An empty list name takes the first product's category name.
            if (StringUtils.isEmpty(listName)) {
                listName = categoryFinal;
            }
            Bundle itemBundle = new Bundle();
            itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getProduct().getId()));
            itemBundle.putString("item_name", mCartProductList.get(index).getProduct().getName());
            itemBundle.putString("item_category", categoryFinal);
            itemBundle.putString("item_brand", "HRD");
            itemBundle.putFloat("price", price);
            itemBundle.putString("item_category2", mCartProductList.get(index).getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
            itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
            // Index counts from 1, so the third product has index 3.
            itemBundle.putLong("index", (long) (index + 1));
            itemBundleList.add(itemBundle);
        }
        Bundle actionBundle = new Bundle();
        // The list was created as an ArrayList of Bundle, which are Parcelable, so the raw cast
        // holds at runtime.
        actionBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
        // Holds the caller's list name or, when it was empty, the name chosen on the first pass of
        // the loop.
        actionBundle.putString("item_list_name", listName);
        actionBundle.putString("item_list_id", listId);
        actionBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("view_item_list", actionBundle);
    }

    public static void trackCouponFailure(String couponCode) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", couponCode);
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("CouponFailure", bundle);
    }

    /**
     * Puts the amount of the first TOTAL entry as a string and stops; a null, empty or TOTAL-less
     * list puts nothing.
     */
    public static void putTotalAmount(Bundle bundle, CartValidationResModel validationResModel) {
        if (!(validationResModel == null || validationResModel.getAmounts() == null || validationResModel.getAmounts().size() <= 0)) {
            for (int amountIndex = 0; amountIndex < validationResModel.getAmounts().size(); amountIndex++) {
                Amount amount = validationResModel.getAmounts().get(amountIndex);
                // Null entries are skipped, but each non-null entry's type must be non-null; the
                // type is matched ignoring case.
                if (amount != null && amount.getType().equalsIgnoreCase("TOTAL")) {
                    bundle.putString("amount", String.valueOf(amount.getAmount()));
                    return;
                }
            }
        }
    }

    public static void trackProductSearch(String searchTerm, String resultCount) {
        Bundle bundle = new Bundle();
        bundle.putString("search_term", searchTerm);
        bundle.putString("no_of_results", resultCount);
        App.getAnalytics().logEvent("ProductSearch", bundle);
    }

    public static void trackCouponSuccess(String couponCode) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", couponCode);
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("CouponSuccess", bundle);
    }

    /**
     * Returns "" when the card or either expiry field is null or empty, otherwise "Expired" or
     * "NotExpired".
     */
    public static String cardExpiryStatus(SavedCard savedCard) {
        if (savedCard == null || savedCard.getExpiryYear() == null || savedCard.getExpiryMonth() == null || savedCard.getExpiryYear().length() <= 0 || savedCard.getExpiryMonth().length() <= 0) {
            return "";
        }
        // Both fields must hold plain integers; text such as "ab" makes Integer.parseInt throw
        // NumberFormatException to the caller.
        int expiryYear = Integer.parseInt(savedCard.getExpiryYear());
        int expiryMonth = Integer.parseInt(savedCard.getExpiryMonth());
        // The year is compared with the full four-digit calendar year, and each
        // Calendar.getInstance() call reads the current date separately.
        if (expiryYear < Calendar.getInstance().get(Calendar.YEAR)) {
            return "Expired";
        }
        // Calendar.MONTH is zero-based, the card's expiry month is not.
        if (expiryMonth < Calendar.getInstance().get(Calendar.MONTH) + 1 && expiryYear == Calendar.getInstance().get(Calendar.YEAR)) {
            return "Expired";
        }
        // Reached when the expiry year is later than now, or is this year with the expiry month at
        // or after the current month; e.g. in March, months 03 and 12 give NotExpired, while 02
        // returned Expired above.
        return "NotExpired";
    }

    public static void trackProductSearchIcon() {
        App.getAnalytics().logEvent("ProductSearchIcon", new Bundle());
    }

    public static void trackSignUpAttempt() {
        Bundle bundle = new Bundle();
        // Reports whatever loginMethod holds at call time, "Manual" until trackTwitterLoginSuccess
        // runs.
        bundle.putString("Method", loginMethod);
        App.getAnalytics().logEvent("Sign_Up_attempt", bundle);
    }

    // Builds the promotion bundle without logging it.
    public static void buildPromotionItems(String itemId, String itemName, String creativeSlot, String creativeName) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", itemId);
        itemBundle.putString("item_name", itemName);
        itemBundle.putString("creative_name", creativeName);
        itemBundle.putString("creative_slot", creativeSlot);
        List<Bundle> itemsList = new ArrayList<>();
        itemsList.add(itemBundle);
        Bundle promotionBundle = new Bundle();
        promotionBundle.putParcelableArrayList("items", (ArrayList) itemsList);
        promotionBundle.putString("content_type", "");
        promotionBundle.putString("item_id", itemId);
    }

    public static void trackSignUpFailure(String reason) {
        // Reasons over 100 characters are cut to their first 100; null or empty reasons pass
        // unchanged.
        if (!StringUtils.isEmpty(reason) && reason.length() > 100) {
            reason = reason.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", reason);
        bundle.putString("Method", loginMethod);
        App.getAnalytics().logEvent("Sign_Up_failure", bundle);
    }

    /**
     * Maps method codes 1 to 5 to location method names; any other code, such as 0 or 6, gives "".
     */
    public static String toLocationMethodName(int method) {
        switch (method) {
            case 1:
                return "AutoLocation";
            case 2:
                return "LocateMe";
            case 3:
                return "SearchLocation";
            case 4:
                return "DragMap";
            case 5:
                return "UseMyLocation";
            default:
                return "";
        }
    }

    public static void trackHomeItemList(List<CartItemModel> mCartProductList, HomeJsonData homeJsonData, String discoverTdSection) {
        // A null or empty list logs nothing; otherwise homeJsonData must be non-null because its
        // title becomes the list name.
        if (!(mCartProductList == null || mCartProductList.size() == 0)) {
            List<Bundle> itemBundleList = new ArrayList<>();
            if (mCartProductList.size() == 0) {
                return;
            }
            for (int index = 0; index < mCartProductList.size(); index++) {
                float price;
                // Same price rule as trackViewItemList: special price when above 0, else final
                // price, or the customization price when one exists.
                if (mCartProductList.get(index).getCustomization() == null) {
                    price = mCartProductList.get(index).getProduct().getSpecialPrice() > 0.0f ? mCartProductList.get(index).getProduct().getSpecialPrice() : mCartProductList.get(index).getProduct().getFinalPrice();
                } else {
                    price = mCartProductList.get(index).getCustomization().getCustomizationUiDto().getPrice();
                }
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getProduct().getId()));
                itemBundle.putString("item_name", mCartProductList.get(index).getProduct().getName());
                // Unlike trackViewItemList there is no category override: each item's category is
                // always looked up by its category id.
                String categoryName = categoryName(mCartProductList.get(index).getProduct().getCatId());
                itemBundle.putString("item_category", categoryName);
                itemBundle.putString("item_brand", "HRD");
                itemBundle.putFloat("price", price);
                itemBundle.putString("item_category2", mCartProductList.get(index).getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
                itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
                itemBundle.putLong("index", (long) (index + 1));
                itemBundleList.add(itemBundle);
            }
            Bundle homeItemsBundle = new Bundle();
            homeItemsBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
            homeItemsBundle.putString("item_list_name", homeJsonData.getTitle());
            // The list id is always "" for home sections.
            homeItemsBundle.putString("item_list_id", "");
            homeItemsBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
            App.getAnalytics().logEvent("view_item_list", homeItemsBundle);
        }
    }

    public static void trackSignUpSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("Method", loginMethod);
        App.getAnalytics().logEvent("Sign_Up_Success", bundle);
    }

    public static void putCouponCode(Bundle bundle) {
        // Only a non-empty stored coupon is added, so events without a coupon lack the coupon_code
        // key entirely.
        String couponCode = AppPreferences.getInstance().getCouponCode();
        if (!StringUtils.isEmpty(couponCode)) {
            bundle.putString("coupon_code", couponCode);
        }
    }

    public static void trackRemoveFromCart(ProductDbDto productDbDto, CartItem3 cartItem, String source, String category) {
        float price;
        if (cartItem == null) {
            // Same price rule as trackSelectItem: special or final price without a cart item,
            // customization price with one.
            price = productDbDto.getSpecialPrice() > 0.0f ? productDbDto.getSpecialPrice() : productDbDto.getFinalPrice();
        } else {
            price = cartItem.getCustomizationUiDto().getPrice();
        }
        // The resolved category is used for both item_category and item_list_name.
        if (category == null || category.equalsIgnoreCase("")) {
            category = categoryName(productDbDto.getCatId());
        }
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", String.valueOf(productDbDto.getId()));
        itemBundle.putString("item_name", productDbDto.getName());
        itemBundle.putString("item_category", category);
        itemBundle.putLong("quantity", 1);
        itemBundle.putString("item_brand", "HRD");
        itemBundle.putFloat("price", price);
        itemBundle.putString("item_category2", productDbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        itemBundle.putLong("index", 1);
        Bundle removeBundle = new Bundle();
        removeBundle.putBundle("items", itemBundle);
        removeBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        removeBundle.putString("item_list_name", category);
        removeBundle.putString("item_list_id", String.valueOf(productDbDto.getCatId()));
        // Currency is put on both the item bundle and the outer bundle.
        removeBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        App.getAnalytics().logEvent("remove_from_cart", removeBundle);
    }

    public static void trackDealsNavigationMenu() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("DealsAndOffersInHomePageNavigationMenu", bundle);
    }

    public static void putCurrency(Bundle bundle) {
        // Reads the currency through AppComponent's preferences, whereas the item bundles call
        // AppPreferences.getInstance() directly.
        bundle.putString("currency", AppComponent.getInstance().getPreferences().getCurrency());
    }

    public static void trackResendClicked() {
        App.getAnalytics().logEvent("ResendClicked", new Bundle());
    }

    public static void trackDeliveryToPickup() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("DeliveryToPickup", bundle);
    }

    public static void putAddressInfo(Bundle bundle, SavedAddress selected) {
        // A delivery address supplies store and city ids but no store name; only the store branch
        // adds store_name. A null entry adds nothing.
        if (!(selected == null || selected.getAddress() == null)) {
            bundle.putString("store_id", String.valueOf(selected.getAddress().getStoreId()));
            bundle.putString("city_id", String.valueOf(selected.getAddress().getCityId()));
        } else if (!(selected == null || selected.getStore() == null)) {
            bundle.putString("store_id", String.valueOf(selected.getStore().getStoreId()));
            bundle.putString("store_name", selected.getStore().getNameEn());
            bundle.putString("city_id", String.valueOf(selected.getStore().getCityId()));
        }
    }

    public static void trackSelectCityForPickup() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("SelectCityForPickup", bundle);
    }

    public static void trackExploreMenuNavigationMenu() {
        App.getAnalytics().logEvent("ExploreMenuInHomePageNavigationMenu", new Bundle());
    }

    public static void putShippingAmounts(Bundle bundle, CartValidationResModel validationResModel) {
        // A null or empty amount list adds nothing, not even the default total_discount.
        if (!(validationResModel == null || validationResModel.getAmounts() == null || validationResModel.getAmounts().size() <= 0)) {
            Amount shippingAmount = null;
            // Defaults total_discount to "0", so it is present even when no DISCOUNT entry exists.
            bundle.putString("total_discount", String.valueOf(0));
            for (int amountIndex = 0; amountIndex < validationResModel.getAmounts().size(); amountIndex++) {
                Amount amount = validationResModel.getAmounts().get(amountIndex);
                // Types are matched ignoring case; if SHIPPING or DISCOUNT appears more than once,
                // the last entry of that type wins.
                if (amount != null && amount.getType().equalsIgnoreCase("SHIPPING")) {
                    shippingAmount = amount;
                } else if (amount != null && amount.getType().equalsIgnoreCase("DISCOUNT")) {
                    bundle.putString("total_discount", String.valueOf(amount.getAmount()));
                }
            }
            // Without a SHIPPING entry this passes null and adds no delivery fields; e.g. amounts
            // [SHIPPING 5, DISCOUNT 2] give total_discount from 2 and delivery_fee from 5.
            putDeliveryBreakup(bundle, shippingAmount);
        }
    }

    public static void trackSelectCityByName(String cityName) {
        Bundle bundle = new Bundle();
        bundle.putString("city_name", cityName);
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("SelectCityForPickup", bundle);
    }

    public static void trackGoogleLoginFailure(String code) {
        // Passes the code as the error message and an empty error code.
        trackLoginFailure(code, "", "Google");
    }

    public static void putDeliveryBreakup(Bundle bundle, Amount amount) {
        // A null amount adds nothing; otherwise delivery_fee is always put.
        if (amount != null) {
            bundle.putString("delivery_fee", String.valueOf(amount.getAmount()));
            // The two defaults of "0" are set only when a breakup exists, so an empty breakup logs
            // delivery_fee alone.
            if (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() > 0) {
                bundle.putString("surge_charge", String.valueOf(0));
                bundle.putString("delivery_discount", String.valueOf(0));
                for (int index = 0; index < amount.getDeliveryBreakup().size(); index++) {
                    DeliveryBreakupModel deliveryBreakupModel = amount.getDeliveryBreakup().get(index);
                    if (deliveryBreakupModel != null) {
                        // Entry types must be non-null and are matched ignoring case; later
                        // entries of a type overwrite earlier ones, and base_fee appears only if a
                        // baseprice entry exists. E.g. [baseprice 3, surcharge 1] gives base_fee
                        // 3, surge_charge 1 and delivery_discount "0".
                        if (deliveryBreakupModel.getType().equalsIgnoreCase("baseprice")) {
                            bundle.putString("base_fee", String.valueOf(deliveryBreakupModel.getValue()));
                        } else if (deliveryBreakupModel.getType().equalsIgnoreCase("surcharge")) {
                            bundle.putString("surge_charge", String.valueOf(deliveryBreakupModel.getValue()));
                        } else if (deliveryBreakupModel.getType().equalsIgnoreCase("DISCOUNT")) {
                            bundle.putString("delivery_discount", String.valueOf(deliveryBreakupModel.getValue()));
                        }
                    }
                }
            }
        }
    }

    public static void trackSelectContent(String bannerName, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("selection", bannerName);
        bundle.putInt("position", position);
        bundle.putString("Page", "Home Page");
        App.getAnalytics().logEvent("select_content", bundle);
    }

    /**
     * Same rules as putDeliveryBreakup, applied to the checkout Amount type used by order data.
     */
    public static void putDeliveryBreakupCheckout(Bundle bundle, com.sydevan.me.data.model.checkoutApi.Amount amount) {
        if (amount != null) {
            bundle.putString("delivery_fee", String.valueOf(amount.getAmount()));
            if (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() > 0) {
                bundle.putString("surge_charge", String.valueOf(0));
                bundle.putString("delivery_discount", String.valueOf(0));
                for (int index = 0; index < amount.getDeliveryBreakup().size(); index++) {
                    DeliveryBreakupModel deliveryBreakupModel = amount.getDeliveryBreakup().get(index);
                    if (deliveryBreakupModel != null) {
                        if (deliveryBreakupModel.getType().equalsIgnoreCase("baseprice")) {
                            bundle.putString("base_fee", String.valueOf(deliveryBreakupModel.getValue()));
                        } else if (deliveryBreakupModel.getType().equalsIgnoreCase("surcharge")) {
                            bundle.putString("surge_charge", String.valueOf(deliveryBreakupModel.getValue()));
                        } else if (deliveryBreakupModel.getType().equalsIgnoreCase("DISCOUNT")) {
                            bundle.putString("delivery_discount", String.valueOf(deliveryBreakupModel.getValue()));
                        }
                    }
                }
            }
        }
    }

    public static void trackSelectCountry(String countryCode) {
        // Sets a user property rather than logging an event, so the value stays on the user's
        // later events.
        App.getAnalytics().setUserProperty("select_country", countryCode);
    }

    public static void trackFacebookLogin() {
        // Logs a login attempt with method "Facebook", which also resets CartProgress.
        trackLoginAttempt("Facebook");
    }

    /**
     * Mirrors putShippingAmounts for an order's checkout amounts: total_discount defaults to "0",
     * the last DISCOUNT overwrites it, and the last SHIPPING entry feeds
     * putDeliveryBreakupCheckout.
     */
    public static void putOrderAmounts(Bundle bundle, OrderInfo orderInfo) {
        if (!(orderInfo == null || orderInfo.getAmount() == null || orderInfo.getAmount().size() <= 0)) {
            com.sydevan.me.data.model.checkoutApi.Amount shippingAmount = null;
            bundle.putString("total_discount", String.valueOf(0));
            for (int amountIndex = 0; amountIndex < orderInfo.getAmount().size(); amountIndex++) {
                com.sydevan.me.data.model.checkoutApi.Amount amount = orderInfo.getAmount().get(amountIndex);
                if (amount != null && amount.getType().equalsIgnoreCase("SHIPPING")) {
                    shippingAmount = amount;
                } else if (amount != null && amount.getType().equalsIgnoreCase("DISCOUNT")) {
                    bundle.putString("total_discount", String.valueOf(amount.getAmount()));
                }
            }
            putDeliveryBreakupCheckout(bundle, shippingAmount);
        }
    }

    public static void trackSelectedFromRecentSearches() {
        App.getAnalytics().logEvent("SelectedFromRecentSearches", new Bundle());
    }

    public static void trackFaqNavigationMenu() {
        App.getAnalytics().logEvent("FAQInHomePageNavigationMenu", new Bundle());
    }

    /**
     * Looks up a category id in the cart manager's current category list and returns its name, or
     * "" when none matches.
     */
    public static String categoryName(int catId) {
        String categoryName = "";
        // The list may be null before categories are available, and the method then returns "".
        List<MenuCategory> menuCategories = AppComponent.getInstance().getCartManager().getCategories().getValue();
        // An id of -1 returns "" without scanning.
        if (!(catId == -1 || menuCategories == null)) {
            for (MenuCategory category : menuCategories) {
                // There is no break, so if two categories share an id the last one's name is
                // returned.
                if (category.getCategory().getId() == catId) {
                    categoryName = category.getCategory().getName();
                }
            }
        }
        return categoryName;
    }

    /**
     * Joins instruction texts with a comma after each one, e.g. "No onion" and "Extra sauce" give
     * "No onion,Extra sauce,"; a null or empty list gives "".
     */
    public static String joinInstructions(List<Instructions> instructions) {
        StringBuilder returnString = new StringBuilder();
        if (instructions != null && instructions.size() > 0) {
            for (Instructions instruction : instructions) {
                returnString.append(instruction.getInstructionText());
                returnString.append(",");
            }
        }
        return returnString.toString();
    }

    public static void trackSelectedFromSavedAddress() {
        App.getAnalytics().logEvent("SelectedFromSavedAddress", new Bundle());
    }

    // Builds and logs the cart view off the calling thread.
    public static void trackViewCart(List<CartItem2> mCartProductList) {
        // The action runs on SchedulerProvider.io(), so the list is read when it runs, not at call
        // time, and any exception is printed by the error handler instead of reaching the caller.
        AsyncTask2.fromAction(() -> {
                float totalvalue = 0;
                List<Bundle> itemBundleList = new ArrayList<>();
                for (int i = 0; i < mCartProductList.size(); i++) {
                    Bundle itemBundle = new Bundle();
                    itemBundle.putString("item_id", String.valueOf(mCartProductList.get(i).getCartItem().getProduct().getId()));
                    itemBundle.putString("item_name", mCartProductList.get(i).getCartItem().getProduct().getName());
                    itemBundle.putString("item_category", categoryName(mCartProductList.get(i).getCartItem().getProduct().getCatId()));
                    itemBundle.putString("item_category2", mCartProductList.get(i).getCartItem().getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
                    // A zero quantity is treated as 1 so the unit price below never divides by
                    // zero.
                    long qty = mCartProductList.get(i).getCartItem().getQuantity() == 0 ? 1 : mCartProductList.get(i).getCartItem().getQuantity();
                    // Adds each line's selling price back through unit price times quantity, e.g.
                    // selling price 30 with quantity 3 gives unit price 10 and adds 30.
                    totalvalue += (mCartProductList.get(i).getCartItem().getSellingPrice() / qty) * qty;
                    itemBundle.putLong("quantity", qty);
                    itemBundle.putString("item_brand", "HRD");
                    itemBundle.putDouble("price", mCartProductList.get(i).getCartItem().getSellingPrice() / qty);
                    itemBundle.putLong("index", (long) (i + 1));
                    itemBundleList.add(itemBundle);
                }
                Bundle actionBundle = new Bundle();
                actionBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
                actionBundle.putString("currency", AppPreferences.getInstance().getCurrency());
                actionBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
                actionBundle.putDouble("value", totalvalue);
                // The stored coupon is put as it is, even when null or empty.
                actionBundle.putString("coupon", AppPreferences.getInstance().getCouponCode());
                // Store and city ids come from the selected address saved in preferences, not from
                // a parameter.
                putAddressInfo(actionBundle, AppComponent.getInstance().getPreferences().getSelectedAddress());
                App.getAnalytics().logEvent("view_cart", actionBundle);
        }).subscribeOn(SchedulerProvider.io()).subscribe(() -> { }, Throwable::printStackTrace);
    }

    public static void trackPurchase(OrderInfo orderInfo, String action, String channel) {
        // A null order logs nothing; otherwise its items, store and payment must be non-null
        // because they are dereferenced without checks.
        if (orderInfo != null) {
            float deliveryTax = 0;
            float totalPrice;
            // No amounts means value and shipping are both 0.
            if ((orderInfo.getAmount() == null || orderInfo.getAmount().size() <= 0)) {
                totalPrice = 0;
            } else {
                deliveryTax = 0;
                totalPrice = 0;
                // Unlike putOrderAmounts, entries are not null-checked here; the last SHIPPING
                // entry sets shipping and the last TOTAL entry sets value.
                for (com.sydevan.me.data.model.checkoutApi.Amount amount : orderInfo.getAmount()) {
                    if (amount.getType().equalsIgnoreCase("SHIPPING")) {
                        deliveryTax = amount.getAmount();
                    }
                    if (amount.getType().equalsIgnoreCase("TOTAL")) {
                        totalPrice = amount.getAmount();
                    }
                }
            }
            List<Bundle> itemBundleList = new ArrayList<>();
            for (int index = 0; index < orderInfo.getItems().size(); index++) {
                Bundle itemBundle = new Bundle();
                // A zero quantity is logged as 1.
                itemBundle.putLong("quantity", orderInfo.getItems().get(index).getQty() == 0 ? 1 : (long) orderInfo.getItems().get(index).getQty());
                itemBundle.putString("item_id", String.valueOf(orderInfo.getItems().get(index).getId()));
                itemBundle.putString("item_name", orderInfo.getItems().get(index).getName());
                itemBundle.putString("item_category", categoryName(orderInfo.getItems().get(index).getCatId()));
                itemBundle.putString("item_category2", orderInfo.getItems().get(index).getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
                itemBundle.putString("item_brand", "HRD");
                // Item price is the order item's final price, with no special-price or
                // customization check.
                itemBundle.putFloat("price", orderInfo.getItems().get(index).getFinalPrice());
                itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
                itemBundle.putLong("index", (long) (index + 1));
                itemBundleList.add(itemBundle);
            }
            Bundle purchaseBundle = new Bundle();
            // A null or zero advance time means an order for now; any other value is a scheduled
            // order and also gets slot_time.
            if (orderInfo.getAdvanceTime() == null || orderInfo.getAdvanceTime() == 0) {
                purchaseBundle.putString("preferred_mode", "CurrentOrder");
            } else {
                purchaseBundle.putString("preferred_mode", "FutureOrder");
                try {
                    // Formats the advance time as "dd MMM | hh:mm a" in the stored time zone; if
                    // formatting throws, the error is logged and the event is still sent without
                    // slot_time.
                    purchaseBundle.putString("slot_time", ErrorLogger.formatDate(orderInfo.getAdvanceTime(), "dd MMM | hh:mm a", AppPreferences.getInstance().getTimeZone()));
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
            purchaseBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
            purchaseBundle.putString("transaction_id", orderInfo.getOrderId());
            // String.valueOf means a null store name is logged as "null" rather than causing an
            // exception.
            purchaseBundle.putString("affiliation", String.valueOf(orderInfo.getStore().getNameEn()));
            purchaseBundle.putDouble("value", (double) totalPrice);
            purchaseBundle.putDouble("shipping", (double) deliveryTax);
            try {
                // tax is "" when the order has no VAT entry; an exception here is logged and the
                // tax key is left out.
                purchaseBundle.putString("tax", orderInfo.getVat() == null ? "" : String.valueOf(orderInfo.getVat().getAmount()));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            // Address, store and order type come from the selected address saved in preferences,
            // not from the order.
            SavedAddress selectedFromList = AppComponent.getInstance().getPreferences().getSelectedAddress();
            // Adds total_discount and the delivery fee breakdown next to the shipping value set
            // above.
            putOrderAmounts(purchaseBundle, orderInfo);
            putAddressInfo(purchaseBundle, selectedFromList);
            putUserType(purchaseBundle);
            putCouponCode(purchaseBundle);
            putOrderType(purchaseBundle, selectedFromList);
            putPaymentType(purchaseBundle, orderInfo.getPayment().getName());
            putCurrency(purchaseBundle);
            App.getAnalytics().logEvent("purchase", purchaseBundle);
        }
    }

    /**
     * Sets order_type from the delivery type code only when the matching address or store is
     * present; a null entry or an unknown code adds nothing.
     */
    public static void putOrderType(Bundle bundle, SavedAddress selected) {
        if (selected != null) {
            String orderType = null;
            // Code 2 needs an address for DELIVERY; codes 1, 4 and 5 need a store.
            if (selected.getDeliveryType() == 2 && selected.getAddress() != null) {
                orderType = "DELIVERY";
            }
            if (selected.getDeliveryType() == 1 && selected.getStore() != null) {
                // A store sub type of "CARHOP", ignoring case, gives CARHOP; a null or other sub
                // type gives STORE.
                if (selected.getStore().getAddressSubType() == null || !selected.getStore().getAddressSubType().equalsIgnoreCase("CARHOP")) {
                    orderType = "STORE";
                } else {
                    orderType = "CARHOP";
                }
            }
            if (selected.getDeliveryType() == 4 && selected.getStore() != null) {
                orderType = "DINEIN";
            }
            if (selected.getDeliveryType() == 5 && selected.getStore() != null) {
                orderType = "DRIVETHRU";
            }
            if (!StringUtils.isEmpty(orderType)) {
                bundle.putString("order_type", orderType);
            }
        }
    }

    public static void trackPromotionSelect(Medium medium, int position) {
        Bundle bundle = new Bundle();
        // The banner's sequence number is used as both creative_slot and promotion_id.
        bundle.putString("creative_slot", String.valueOf(medium.getSequence()));
        bundle.putString("creative_name", medium.getMediaUrl());
        bundle.putString("promotion_name", medium.getTitle());
        bundle.putString("promotion_id", String.valueOf(medium.getSequence()));
        bundle.putString("page_type", "HomePage");
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("select_promotion", bundle);
    }

    public static void trackAddNewAddress() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("AddNewAddress", bundle);
    }

    public static void trackAbTest(String testName, String testVariant) {
        Bundle bundle = new Bundle();
        bundle.putString("TEST_NAME", testName);
        bundle.putString("TEST_VARIANT", testVariant);
        App.getAnalytics().logEvent("AB_TEST", bundle);
    }

    public static String toPageName(String screenName) {
        // Replaces each "Fragment" with "Page", e.g. "HomeFragment" becomes "HomePage"; "" stays
        // "", and screenName must be non-null.
        return !screenName.equalsIgnoreCase("") ? screenName.replace("Fragment", "Page") : "";
    }

    public static void trackSelectStoreForPickup() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("SelectStoreForPickup", bundle);
    }

    public static void trackAddShippingInfo(List<CartItem2> mCartProductList, String fromScreen, String couponCode, String orderType, String paymentType, CartValidationResModel validationResModel, SavedAddress selected) {
        // Any exception in building, such as a null list or product, is printed and the event is
        // dropped without reaching the caller.
        try {
            List<Bundle> itemBundleList = new ArrayList<>();
            for (int index = 0; index < mCartProductList.size(); index++) {
                Bundle itemBundle = new Bundle();
                // item_id and item_name come from the entry's own product, while category and type
                // below come from its cart item's product.
                itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getProduct().getId()));
                    itemBundle.putString("item_name", mCartProductList.get(index).getProduct().getName());
                itemBundle.putString("item_category", categoryName(mCartProductList.get(index).getCartItem().getProduct().getCatId()));
                itemBundle.putString("item_category2", mCartProductList.get(index).getCartItem().getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
                long qty = mCartProductList.get(index).getCartItem().getQuantity() == 0 ? 1 : mCartProductList.get(index).getCartItem().getQuantity();
                itemBundle.putLong("quantity", qty);
                itemBundle.putString("item_brand", "HRD");
                // Unit price is selling price divided by quantity, with a zero quantity treated as
                // 1.
                itemBundle.putDouble("price", mCartProductList.get(index).getCartItem().getSellingPrice() / qty);
                itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
                itemBundle.putLong("index", (long) (index + 1));
                itemBundleList.add(itemBundle);
            }
            Bundle orderPageViewBundle = new Bundle();
            StringBuilder itemsString = new StringBuilder();
            for (int index = 0; index < mCartProductList.size(); index++) {
                // Builds a readable item summary such as "id:12, Qty:2, 10, " per item from the
                // same data.
                long qty = Long.valueOf(mCartProductList.get(index).getCartItem().getQuantity() == 0 ? 1 : mCartProductList.get(index).getCartItem().getQuantity());
                itemsString.append("id:");
                itemsString.append(String.valueOf(mCartProductList.get(index).getProduct().getId()));
                itemsString.append(", ");
                itemsString.append("Qty:");
                // Qty shows the raw quantity, so a zero quantity appears as Qty:0 although the
                // unit price used 1.
                itemsString.append(String.valueOf(mCartProductList.get(index).getCartItem().getQuantity()));
                itemsString.append(", ");
                itemsString.append(String.valueOf(mCartProductList.get(index).getCartItem().getSellingPrice() / qty));
                itemsString.append(", ");
            }
            orderPageViewBundle.putString("currency", AppPreferences.getInstance().getCurrency());
            // value is the cart amount stored in preferences, not a sum of the items above.
            orderPageViewBundle.putDouble("value", (double) AppPreferences.getInstance().getCartAmount().floatValue());
            orderPageViewBundle.putString("shipping_tier", "Ground");
            // The summary is cut to its first 100 characters, which can split an item's entry
            // midway.
            itemsString = new StringBuilder(StringUtils.isEmpty(itemsString) ? "" : itemsString.length() > 100 ? itemsString.substring(0, 100) : itemsString.toString());
            orderPageViewBundle.putString("ITEM_LIST", itemsString.toString());
            orderPageViewBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
            orderPageViewBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
            // A null coupon is logged as "".
            if (couponCode == null) {
                couponCode = "";
            }
            orderPageViewBundle.putString("coupon", couponCode);
            orderPageViewBundle.putString("payment_type", paymentType);
            orderPageViewBundle.putString("pre_filled", "true");
            orderPageViewBundle.putString("order_type", orderType);
            putAddressInfo(orderPageViewBundle, selected);
            putShippingAmounts(orderPageViewBundle, validationResModel);
            App.getAnalytics().logEvent("add_shipping_info", orderPageViewBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppUpdateClick(int updateType, String loginStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", loginStatus);
        // EventAction is "410" only for update type 1, otherwise "".
        bundle.putString("EventAction", updateType == 1 ? "410" : "");
        bundle.putString("EventLabel", "6.9.2");
        App.getAnalytics().logEvent("AppUpdateClick", bundle);
    }

    public static String toScreenName(String screenName) {
        // Removes each "Fragment" from the name, e.g. "MenuFragment" becomes "Menu"; null or empty
        // names are returned unchanged.
        return !StringUtils.isEmpty(screenName) ? screenName.replace("Fragment", "") : screenName;
    }

    public static void trackAddPaymentInfo(List<CartItem2> mCartProductList, String paymentType, CartValidationResModel validationResModel, SavedAddress selected) {
        Bundle addInfoBundle = new Bundle();
        // The helpers fill payment type, address, shipping and discount, order type, user type,
        // coupon, currency, pre_selected (always true) and the TOTAL amount before the items are
        // added.
        putPaymentType(addInfoBundle, paymentType);
        putAddressInfo(addInfoBundle, selected);
        putShippingAmounts(addInfoBundle, validationResModel);
        putOrderType(addInfoBundle, selected);
        putUserType(addInfoBundle);
        putCouponCode(addInfoBundle);
        putCurrency(addInfoBundle);
        putPreSelected(addInfoBundle, true);
        putTotalAmount(addInfoBundle, validationResModel);
        List<Bundle> itemBundleList = new ArrayList<>();
        // A null list still logs the event with an empty items list.
        if (mCartProductList != null) {
            for (int index = 0; index < mCartProductList.size(); index++) {
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getId()));
                itemBundle.putString("item_name", mCartProductList.get(index).getCartItem().getProduct().getName());
                itemBundle.putString("item_category", categoryName(mCartProductList.get(index).getCartItem().getProduct().getCatId()));
                itemBundle.putString("item_category2", mCartProductList.get(index).getCartItem().getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
                long qty = mCartProductList.get(index).getCartItem().getQuantity() == 0 ? 1 : mCartProductList.get(index).getCartItem().getQuantity();
                itemBundle.putLong("quantity", qty);
                itemBundle.putString("item_brand", "HRD");
                // Unit price is selling price over quantity, with zero quantity treated as 1, e.g.
                // 24 over 2 gives 12.
                itemBundle.putDouble("price", mCartProductList.get(index).getCartItem().getSellingPrice() / qty);
                itemBundle.putLong("index", (long) (index + 1));
                itemBundleList.add(itemBundle);
            }
        }
        addInfoBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
        // value comes from the stored cart amount, while the TOTAL from the validation response
        // goes under "amount".
        addInfoBundle.putDouble("value", (double) AppPreferences.getInstance().getCartAmount().floatValue());
        App.getAnalytics().logEvent("add_payment_info", addInfoBundle);
    }

    public static void trackAddToCart(ProductDbDto dbDto, CartItem3 mainCartItem, String source, String displayType, String pageName, String selectionType) {
        float itemPrice;
        float cartAmount = AppPreferences.getInstance().getCartAmount().floatValue();
        boolean isCustomized;
        // Without a main cart item the special price is used when above 0, else the final price;
        // with one, the product's final price is used and Customized becomes "1".
        if (mainCartItem == null) {
            isCustomized = false;
            itemPrice = dbDto.getSpecialPrice() > 0 ?  dbDto.getSpecialPrice() : dbDto.getFinalPrice();
        } else {
            isCustomized = true;
            itemPrice = dbDto.getFinalPrice();
        }
        // A null or empty page name becomes the product's category name and is used for both
        // item_category and item_list_name.
        if (pageName == null || pageName.equalsIgnoreCase("")) {
            pageName = categoryName(dbDto.getCatId());
        }
        Bundle cartBundle = new Bundle();
        cartBundle.putString("item_id", String.valueOf(dbDto.getId()));
        cartBundle.putString("item_name", dbDto.getName());
        cartBundle.putLong("quantity", 1);
        cartBundle.putString("item_category", pageName);
        cartBundle.putString("item_category2", dbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        cartBundle.putString("item_brand", "HRD");
        cartBundle.putFloat("price", itemPrice);
        cartBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        cartBundle.putString("Customized", String.valueOf(isCustomized ? 1 : 0));
        cartBundle.putLong("index", 1);
        Bundle actionBundle = new Bundle();
        actionBundle.putBundle("items", cartBundle);
        actionBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        actionBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        // value is stored as the string form of the item price, not as a number.
        actionBundle.putString("value", String.valueOf(itemPrice));
        actionBundle.putString("item_list_name", pageName);
        actionBundle.putString("item_list_id", String.valueOf(dbDto.getCatId()));
        actionBundle.putString("method", selectionType);
        actionBundle.putString("page_type", displayType);
        // Store and city ids come from the selected address saved in preferences.
        putAddressInfo(actionBundle, AppComponent.getInstance().getPreferences().getSelectedAddress());
        App.getAnalytics().logEvent("add_to_cart", actionBundle);
    }

    public static void trackEtagIssue(boolean isDidnotReceiveMenu, String reason, long gap, long downtime, String newtag, String existingtag) {
        try {
            Bundle bundle = new Bundle();
            // The flag picks the category and which optional field is sent: the reason when the
            // menu was not received, the download time when it was.
            bundle.putString("EventCategory", isDidnotReceiveMenu ? "DidnotReceiveMenu" : "ReceivedMenu");
            if (isDidnotReceiveMenu) {
                bundle.putString("EventLabel", reason);
            }
            if (!isDidnotReceiveMenu) {
                bundle.putString("downloadTime", downtime + "");
            }
            // gap and download time are sent as decimal strings through string concatenation, e.g.
            // 250 becomes "250".
            bundle.putString("gap", gap + "");
            bundle.putString("newtag", newtag);
            bundle.putString("existingetag", existingtag);
            App.getAnalytics().logEvent("EtagIssues", bundle);
        } catch (Exception e) {
            // Any exception while building or logging is reported through ErrorLogger instead of
            // reaching the caller.
            ErrorLogger.logException(e);
        }
    }

    public static void putPaymentType(Bundle bundle, String paymentType) {
        bundle.putString("payment_type", paymentType);
    }

    public static void trackAddToWishlist(ProductDbDto productDbDto, CartItem3 cartItem, String category) {
        float price;
        if (cartItem == null) {
            // Same price rule as trackSelectItem: special or final price without a cart item,
            // customization price with one.
            price = productDbDto.getSpecialPrice() > 0.0f ? productDbDto.getSpecialPrice() : productDbDto.getFinalPrice();
        } else {
            price = cartItem.getCustomizationUiDto().getPrice();
        }
        Bundle itemInfo = new Bundle();
        itemInfo.putString("item_id", String.valueOf(productDbDto.getId()));
        itemInfo.putString("item_name", productDbDto.getName());
        itemInfo.putString("item_category", categoryName(productDbDto.getCatId()));
        itemInfo.putString("item_category2", productDbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        itemInfo.putString("item_brand", "HRD");
        itemInfo.putFloat("price", price);
        // Uses the product's own quantity, with 0 logged as 1.
        itemInfo.putLong("quantity", productDbDto.getQty() == 0 ? 1 : (long) productDbDto.getQty());
        itemInfo.putString("currency", AppPreferences.getInstance().getCurrency());
        itemInfo.putLong("index", 1);
        Bundle addToWishListBundle = new Bundle();
        addToWishListBundle.putBundle("items", itemInfo);
        addToWishListBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        addToWishListBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        addToWishListBundle.putString("Page_Type", "Listing Page");
        addToWishListBundle.putString("ProductType", productDbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        // Formats "<id>, <name>, <price>" with an English locale, e.g. id 7, name "Burger", price
        // 12.5 gives "7, Burger, 12.5".
        addToWishListBundle.putString("ITEM_LIST", String.format(Locale.ENGLISH, "%d, %s, %s", productDbDto.getId(), productDbDto.getName(), price));
        // The list name is always the looked-up category name, which is "" when the category is
        // unknown.
        addToWishListBundle.putString("item_list_name", categoryName(productDbDto.getCatId()));
        addToWishListBundle.putString("item_list_id", String.valueOf(productDbDto.getCatId()));
        App.getAnalytics().logEvent("add_to_wishlist", addToWishListBundle);
    }

    public static void trackCustomCta(String pageName, String eventName, String deliveryType, String orderId, String details, String label, String selectedCta, String action) {
        Bundle ctaBundle = new Bundle();
        ctaBundle.putString("selected_cta", selectedCta);
        ctaBundle.putString("action", action);
        ctaBundle.putString("page_type", pageName);
        ctaBundle.putString("Order_id", orderId);
        // Logs under the caller's event name, with only the CTA, action, page and order id fields.
        App.getAnalytics().logEvent(eventName, ctaBundle);
    }

    public static void putPreSelected(Bundle bundle, boolean preSelected) {
        // Stored as a boolean, unlike the string pre_selected in trackStoreSelectionAttempt.
        bundle.putBoolean("pre_selected", preSelected);
    }

    public static void trackSkipLoginAndContinue() {
        App.getAnalytics().logEvent("SkipLoginAndContinue", new Bundle());
    }

    public static void trackApiError(int errorCode, String reason, String endPoint) {
        Bundle bundle = new Bundle();
        // Reason and endpoint are each cut to their first 100 characters; null or empty values
        // pass unchanged.
        if (!StringUtils.isEmpty(reason) && reason.length() > 100) {
            reason = reason.substring(0, 100);
        }
        if (!StringUtils.isEmpty(endPoint) && endPoint.length() > 100) {
            endPoint = endPoint.substring(0, 100);
        }
        bundle.putInt("ErrorCode", errorCode);
        bundle.putString("ErrorName", reason);
        bundle.putString("ApiName", endPoint);
        // The page comes from currentScreen, e.g. "CartFragment" becomes "CartPage"; "" is logged
        // before any screen is tracked or after resetCheckoutState.
        bundle.putString("PageType", toPageName(currentScreen));
        App.getAnalytics().logEvent("ApiError", bundle);
    }

    public static void trackReorderPopupClick(String selectedCta) {
        Bundle bundle = new Bundle();
        bundle.putString("selected_cta", selectedCta);
        bundle.putString("page_type", "Checkout");
        bundle.putString("action", "Click");
        App.getAnalytics().logEvent("reorder_Popup_click", bundle);
    }

    public static void putUserType(Bundle bundle) {
        // "Registered" needs both a logged-in user and guest status 0; a logged-in user with
        // status 1, or any logged-out user, is "Guest".
        bundle.putString("user_type", AppComponent.getInstance().getPreferences().isLoggedIn() && AppComponent.getInstance().getPreferences().getGuestStatus() == 0 ? "Registered" : "Guest");
    }

    public static void trackVideoStarted() {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Started");
        App.getAnalytics().logEvent("Video_click", bundle);
    }

    public static void trackCampaignDetails(String source, String medium, String campaign) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("medium", medium);
        bundle.putString("campaign", campaign);
        App.getAnalytics().logEvent("CAMPAIGN_DETAILS", bundle);
    }

    public static void trackReorderPopupView() {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", "Checkout");
        bundle.putString("action", "view");
        App.getAnalytics().logEvent("reorder_popup_view", bundle);
    }

    public static void trackGoGreenSwitch(int switchEnabled, String page, String orderType) {
        Bundle bundle = new Bundle();
        // Only 1 means the switch was turned on; any other value, such as 0 or 2, is logged as
        // checked to unchecked.
        if (switchEnabled == 1) {
            bundle.putString("switch_from", "unchecked");
            bundle.putString("switch_to", "checked");
        } else {
            bundle.putString("switch_from", "checked");
            bundle.putString("switch_to", "unchecked");
        }
        bundle.putString("page_type", page);
        bundle.putString("selection_item", orderType);
        App.getAnalytics().logEvent("go_green", bundle);
    }

    public static void trackSelectionEvent(String area, String source, String eventName, String selectionMethod, String preSelected) {
        Bundle selectionBundle = new Bundle();
        selectionBundle.putString("Area", area);
        // Logs under the caller's event name; preSelected goes under the key "preSelected",
        // spelled differently from "pre_selected" elsewhere.
        selectionBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        selectionBundle.putString("preSelected", preSelected);
        selectionBundle.putString("SelectionMethod", selectionMethod);
        App.getAnalytics().logEvent(eventName, selectionBundle);
    }

    public static void trackAppOpenIndexing(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "app_open");
        // A null action leaves EventAction out; actions over 100 characters keep their first 100.
        if (action != null) {
            if (action.length() > 100) {
                bundle.putString("EventAction", action.substring(0, 100));
            } else {
                bundle.putString("EventAction", action);
            }
        }
        App.getAnalytics().logEvent("App_Indexing", bundle);
    }

    public static void trackTaxationClick() {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "Taxation");
        App.getAnalytics().logEvent("TaxationClick", bundle);
    }

    public static void trackCutleryKetchupChange(boolean fromToggle, boolean fromCart, boolean checked) {
        Bundle bundle = new Bundle();
        // Category records where the change happened, action which option was clicked, and the
        // toggle flag the direction.
        if (fromCart) {
            bundle.putString("EventCategory", "ChangeFromCart");
        } else {
            bundle.putString("EventCategory", "ChangeFromCheckout");
        }
        if (checked) {
            bundle.putString("EventAction", "ClickedOnNoCutlery");
        } else {
            bundle.putString("EventAction", "ClickedOnNoKetchup");
        }
        if (fromToggle) {
            bundle.putString("Previous", "unchecked");
            bundle.putString("EventLabel", "checked");
        } else {
            bundle.putString("Previous", "checked");
            bundle.putString("EventLabel", "unchecked");
        }
        // Shares the "go_green" event name with trackGoGreenSwitch but sends EventCategory,
        // EventAction, Previous and EventLabel instead of switch keys.
        App.getAnalytics().logEvent("go_green", bundle);
    }

    public static void trackTagLocation(String location) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", location);
        App.getAnalytics().logEvent("TagLocation", bundle);
    }

    public static void trackLightningPayDrawerClick(String pageType, String selectedCta) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("selected_cta", selectedCta);
        // Receives the finished bundle before logging; its body is empty, so the logged event is
        // unaffected.
        onNoOpSecondary("lightning_pay_drawer_Click", bundle);
        App.getAnalytics().logEvent("lightning_pay_drawer_Click", bundle);
    }

    public static void trackAppRedirectIndexing(String action, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "app_redirect");
        if (action != null) {
            if (action.length() > 100) {
                bundle.putString("EventAction", action.substring(0, 100));
            } else {
                bundle.putString("EventAction", action);
            }
        }
        bundle.putString("EventLabel", category);
        App.getAnalytics().logEvent("App_Indexing", bundle);
    }

    public static void trackCartPurge(boolean isIdleFor24Hrs) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "cartPurge");
        // true labels a cart idle for 24 hours; false labels an exceeded purge time.
        bundle.putString("EventLabel", isIdleFor24Hrs ? "CartIdleFor24Hrs" : "PurgeTimeExceeded");
        App.getAnalytics().logEvent("cartPurge", bundle);
    }

    public static void trackGoogleLoginError(String code) {
        // Passes the code as the error message with an empty error code and method "Google".
        trackLoginFailure(code, "", "Google");
    }

    // Intentionally empty.
    public static void onNoOpPrimary() {
    }

    public static void trackTenNavigationMenu() {
        App.getAnalytics().logEvent("TenHomePageNavigationMenu", new Bundle());
    }

    // Intentionally empty.
    public static void onNoOpSecondary(String eventName, Bundle bundle) {
    }

    public static void trackBeginCheckout(List<CartItem2> mCartProductList, String fromScreen) {
        List<Bundle> itemBundleList = new ArrayList<>();
        for (int index = 0; index < mCartProductList.size(); index++) {
            Bundle itemBundle = new Bundle();
            itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getId()));
            itemBundle.putString("item_name", mCartProductList.get(index).getCartItem().getProduct().getName());
            itemBundle.putString("item_category", categoryName(mCartProductList.get(index).getCartItem().getProduct().getCatId()));
            itemBundle.putString("item_category2", mCartProductList.get(index).getCartItem().getProduct().getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
            // A zero quantity is treated as 1, both for the logged quantity and the unit price
            // division.
            long qty = mCartProductList.get(index).getCartItem().getQuantity() == 0 ? 1 : mCartProductList.get(index).getCartItem().getQuantity();
            itemBundle.putLong("quantity", qty);
            itemBundle.putString("item_brand", "HRD");
            itemBundle.putDouble("price", mCartProductList.get(index).getCartItem().getSellingPrice() / qty);
            itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
            itemBundle.putLong("index", (long) (index + 1));
            itemBundleList.add(itemBundle);
        }
        Bundle beginCheckoutBundle = new Bundle();
        beginCheckoutBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        // The stored coupon is put as it is, even when null or empty.
        beginCheckoutBundle.putString("coupon", AppPreferences.getInstance().getCouponCode());
        beginCheckoutBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
        beginCheckoutBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        // value is the stored cart amount, not a sum of the item prices.
        beginCheckoutBundle.putDouble("value", (double) AppPreferences.getInstance().getCartAmount().floatValue());
        putAddressInfo(beginCheckoutBundle, AppComponent.getInstance().getPreferences().getSelectedAddress());
        App.getAnalytics().logEvent("begin_checkout", beginCheckoutBundle);
    }

    public static void trackOtpEvent(String category, String eventType, String eventAction, String country, String userType, String otpVerification, String zeroOmission, String paymentMode) {
        Bundle otpBundle = new Bundle();
        otpBundle.putString("EventCategory", category);
        otpBundle.putString("EventLabel", eventType);
        // EventAction, user type, OTP verification and zero omission are left out when empty;
        // PaymentMode and country are always put.
        if (!StringUtils.isEmpty(eventAction)) {
            otpBundle.putString("EventAction", eventAction);
        }
        if (!StringUtils.isEmpty(userType)) {
            otpBundle.putString("user_type", userType);
        }
        if (!StringUtils.isEmpty(otpVerification)) {
            otpBundle.putString("OTPVerification", otpVerification);
        }
        if (!StringUtils.isEmpty(zeroOmission)) {
            otpBundle.putString("ZeroOmission", zeroOmission);
        }
        otpBundle.putString("PaymentMode", paymentMode);
        otpBundle.putString("country", country);
        App.getAnalytics().logEvent("OTP", otpBundle);
    }

    // Intentionally empty.
    public static void onNoOpTertiary() {
    }

    public static void trackOrderTrack() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("Order_track", bundle);
    }

    public static void trackDynamicDeliveryClick(Amount amount, String pageName, SavedAddress selected) {
        Bundle bundle = new Bundle();
        putAddressInfo(bundle, selected);
        putDeliveryBreakup(bundle, amount);
        putOrderType(bundle, selected);
        bundle.putString("page_type", pageName);
        // amount must be non-null because it is dereferenced here, although putDeliveryBreakup
        // above accepts null.
        if (amount.getDeliveryBreakup() == null || (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() == 0)) {
            String message = AppComponent.getInstance().getPreferences().getDeliveryMessage();
            if (!StringUtils.isEmpty(message)) {
                // Applies only when no breakup exists: messages of 100 characters or more keep
                // their first 98, e.g. 120 characters give 98 and 99 characters stay whole.
                bundle.putString("generic_text", message.length() >= 100 ? message.substring(0, 98) : message);
            }
        }
        App.getAnalytics().logEvent("dynamic_delivery_click", bundle);
    }

    public static void trackAccountDeletion(String category, String action, String label, String additionalFeedback) {
        Bundle accountDeletionBundle = new Bundle();
        accountDeletionBundle.putString("EventCategory", category);
        // Action, label and feedback are added only when non-empty; the category is always put.
        if (!StringUtils.isEmpty(action)) {
            accountDeletionBundle.putString("EventAction", action);
        }
        if (!StringUtils.isEmpty(label)) {
            accountDeletionBundle.putString("EventLabel", label);
        }
        if (!StringUtils.isEmpty(additionalFeedback)) {
            accountDeletionBundle.putString("AdditionalFeedback", additionalFeedback);
        }
        App.getAnalytics().logEvent("AccountDeletion", accountDeletionBundle);
    }

    public static void trackGoogleLogin() {
        // Logs a login attempt with method "Google", which also resets CartProgress.
        trackLoginAttempt("Google");
    }

    public static void trackOrderTrackWithId(String label, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("EventLabel", label);
        bundle.putString("Order_id", orderId);
        App.getAnalytics().logEvent("Order_Track", bundle);
    }

    public static void trackDynamicDeliveryClickCheckout(com.sydevan.me.data.model.checkoutApi.Amount amount, String pageName, SavedAddress selected) {
        Bundle bundle = new Bundle();
        putAddressInfo(bundle, selected);
        putDeliveryBreakupCheckout(bundle, amount);
        putOrderType(bundle, selected);
        bundle.putString("page_type", pageName);
        // Same rules as trackDynamicDeliveryClick for the checkout Amount type: amount must be
        // non-null, and the generic text is added only when there is no breakup.
        if (amount.getDeliveryBreakup() == null || (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() == 0)) {
            String message = AppComponent.getInstance().getPreferences().getDeliveryMessage();
            if (!StringUtils.isEmpty(message)) {
                bundle.putString("generic_text", message.length() >= 100 ? message.substring(0, 98) : message);
            }
        }
        App.getAnalytics().logEvent("dynamic_delivery_click", bundle);
    }

    public static void trackDeleteSavedCard(SavedCard savedCard) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "DeleteSavedCard");
        // Produces "CardType:<type>" and, below, "paymentNetworkProcessor:<brand>"; savedCard must
        // be non-null.
        bundle.putString("EventAction", String.format("%s:%s", "CardType", savedCard.getType()));
        bundle.putString("EventLabel", String.format("%s:%s", "paymentNetworkProcessor", savedCard.getBrand()));
        // CardStatus is "" when the card lacks expiry data, otherwise "Expired" or "NotExpired".
        bundle.putString("CardStatus", cardExpiryStatus(savedCard));
        // Shares the "PaymentMethod" event name with trackPaymentMethodChoice and
        // trackPaymentMethodClick.
        App.getAnalytics().logEvent("PaymentMethod", bundle);
    }

    public static void trackHomeChangePurchaseAddress() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("HomePageChangePurchaseAddress", bundle);
    }

    public static void trackTrackOrderRefresh() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("TrackOrderPageRefresh", bundle);
    }

    // Builds the bundle without logging it.
    public static void buildUserTypeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
    }

    public static void trackLocationAccessDenied(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", action);
        bundle.putString("LocationAccess", "NotAllowed");
        App.getAnalytics().logEvent("LOCATION", bundle);
    }

    /**
     * Checks only the first method marked as default: it returns true when that method's id equals
     * methodId, and false when no method is marked or the list is null or empty.
     */
    public static boolean isDefaultPaymentMethod(List<MethodsData> availableMethods, int methodId) {
        boolean isDefaultPayment = false;
        if (availableMethods == null || availableMethods.size() <= 0) {
            return false;
        }
        for (int index = 0; index < availableMethods.size(); index++) {
            if (availableMethods.get(index).getDefaultValue() == 1) {
                // Stops at the first default, e.g. methods 3 (not default), 5 (default) and 7
                // (default) give true for id 5 and false for id 7.
                return availableMethods.get(index).getId() == methodId ? true : isDefaultPayment;
            }
        }
        return false;
    }

    public static void trackTwitterLoginFailure(String message) {
        trackLoginFailure(message, "", "Twitter");
    }

    public static void trackActivityScreen(Activity activity, String screenName) {
        // Records the screen before logging, so an API error reported during this call already
        // sees the new name.
        currentScreen = screenName;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        // screen_class and PageType both carry the activity's local class name; activity must be
        // non-null.
        bundle.putString("screen_class", activity.getLocalClassName());
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        bundle.putString("PageType", activity.getLocalClassName());
        App.getAnalytics().logEvent("screen_view", bundle);
    }

    public static void trackFloatingCartIconView(String cartItemsCount) {
        Bundle bundle = new Bundle();
        bundle.putString("NoOfProducts", cartItemsCount);
        App.getAnalytics().logEvent("Floating_cart_icon_view", bundle);
    }

    // Intentionally empty.
    public static void onNoOpQuaternary() {
    }

    public static void trackStoreLocatorButtonChange() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("ChangeButtonOnStoreLocator", bundle);
    }

    public static void trackFloatingCartIconClick(String cartItemsCount) {
        Bundle bundle = new Bundle();
        bundle.putString("NoOfProducts", cartItemsCount);
        App.getAnalytics().logEvent("Floating_cart_icon_click", bundle);
    }

    public static void trackTwitterLogin() {
        trackLoginAttempt("Twitter");
    }

    public static void trackCountryDetection(String event, String category, String action, String defaultCountry, String country) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        // Logs under the caller's event name; action, default country and detected country are
        // each put only when non-null and non-empty.
        if (action != null && action.length() > 0) {
            bundle.putString("EventAction", action);
        }
        if (defaultCountry != null && defaultCountry.length() > 0) {
            bundle.putString("DefaultCountry", defaultCountry);
        }
        if (country != null && country.length() > 0) {
            bundle.putString("DetectedCountry", country);
        }
        App.getAnalytics().logEvent(event, bundle);
    }

    public static void trackFoodInstructions(AddInstructionModel model, List<Instructions> mInstructionList, String category) {
        // A null model logs nothing; category must be non-null since equalsIgnoreCase is called on
        // it.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EventCategory", category);
            // The user's instructions are joined with a trailing comma by joinInstructions, e.g.
            // "No onion,".
            bundle.putString("EventAction", joinInstructions(model.getUserAddedInstructions()));
            // "ClickEmpty", ignoring case, leaves out the save-for-future label.
            if (!category.equalsIgnoreCase("ClickEmpty")) {
                bundle.putString("EventLabel", model.isSaveForFuture() ? "checked" : "unchecked");
            }
            bundle.putString("PreviousInstructions", joinInstructions(mInstructionList));
            App.getAnalytics().logEvent("FoodInstructions", bundle);
        }
    }

    public static void trackTwitterLoginError(String message) {
        trackLoginFailure(message, "", "Twitter");
    }

    public static void trackChangeCountry(String oldCountry, String newCountry, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "GuidetoChangeCountry");
        bundle.putString("EventAction", "MapLocationOutsideCountry");
        // The old country goes under both DefaultCountry and switchFrom.
        bundle.putString("DefaultCountry", oldCountry);
        bundle.putString("switchFrom", oldCountry);
        bundle.putString("switchTo", newCountry);
        bundle.putString("EventLabel", location);
        App.getAnalytics().logEvent("ChangeCountry", bundle);
    }

    public static void trackAppForeground(boolean moreThan3Hours) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "appForeground");
        // The flag picks between the two labels ">3hrs" and "<3hrs".
        bundle.putString("EventLabel", moreThan3Hours ? ">3hrs" : "<3hrs");
        App.getAnalytics().logEvent("appForeground", bundle);
    }

    public static void trackLightningPayDrawerView(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        onNoOpSecondary("lightning_pay_drawer_view", bundle);
        App.getAnalytics().logEvent("lightning_pay_drawer_view", bundle);
    }

    public static void trackTwitterLoginSuccess() {
        trackLoginSuccess("Twitter");
        // Set after the success event is logged, so that event is unaffected, but later sign-up
        // events report "Twitter".
        loginMethod = "Twitter";
    }

    public static void trackLanguageSwitch(String languageCode) {
        App.getAnalytics().setUserProperty("select_language", languageCode);
    }

    public static void trackLocationSelection(int method, String status, boolean granted, Result address, String category, String location, String dest, String bounds, String addOn, String prevLocation, String prevStatus, String orderType, LatLng coords) {
        Bundle bundle = new Bundle();
        // A method code outside 1 to 5 gives an empty category.
        bundle.putString("EventCategory", toLocationMethodName(method));
        bundle.putString("EventLabel", category);
        bundle.putString("SelectedLocationStatus", status);
        // Values go to keys by position, not by name: bounds is logged as country, location as
        // city and dest as area.
        bundle.putString("SelectedLocationCountry", bounds);
        bundle.putString("SelectedLocationCity", location);
        bundle.putString("SelectedLocationArea", dest);
        bundle.putString("LocationAccess", granted ? "Allowed" : "NotAllowed");
        // %S upper-cases the third value, e.g. "a", "b" and "active" give "a, b, ACTIVE";
        // orderType is then logged as PreviousLocationStatus.
        bundle.putString("PreviousLocation", String.format("%s, %s, %S", addOn, prevLocation, prevStatus));
        bundle.putString("PreviousLocationStatus", orderType);
        // Coordinates are sent only when the location pass setting is on and coords are non-null,
        // as "lat , lng" with six decimals in English format.
        if (AppPreferences.getInstance().isLocationPassEnabled() && coords != null) {
            bundle.putString("Location_details", String.format(Locale.ENGLISH, "%f , %f", coords.latitude, coords.longitude));
        }
        App.getAnalytics().logEvent("LOCATION", bundle);
    }

    public static void trackLightningPayTimerPopup(String action, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("selected_item", orderId);
        onNoOpSecondary("lightning_pay_timer_popup", bundle);
        App.getAnalytics().logEvent("lightning_pay_timer_popup", bundle);
    }

    public static void trackViewItem(ProductDbDto mainProductDbDto, CartItem3 cartItem, String category, String pageName) {
        float price;
        if (cartItem == null) {
            // Same price rule as trackSelectItem: special or final price without a cart item,
            // customization price with one.
            price = mainProductDbDto.getSpecialPrice() > 0.0f ? mainProductDbDto.getSpecialPrice() : mainProductDbDto.getFinalPrice();
        } else {
            price = cartItem.getCustomizationUiDto().getPrice();
        }
        if (category == null || category.equalsIgnoreCase("")) {
            category = categoryName(mainProductDbDto.getCatId());
        }
        // The list name falls back to the resolved category when pageName is empty.
        String pageNameFinal = StringUtils.isEmpty(pageName) ? category : pageName;
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", String.valueOf(mainProductDbDto.getId()));
        itemBundle.putString("item_name", mainProductDbDto.getName());
        itemBundle.putString("item_category", category);
        itemBundle.putString("item_category2", mainProductDbDto.getOriginalTypeId().equalsIgnoreCase("bundle_group") ? "combo" : "individual");
        itemBundle.putString("item_brand", "HRD");
        itemBundle.putFloat("price", price);
        itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        itemBundle.putLong("index", 1);
        Bundle viewItemBundle = new Bundle();
        viewItemBundle.putBundle("items", itemBundle);
        viewItemBundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        viewItemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
        viewItemBundle.putString("item_list_name", pageNameFinal);
        viewItemBundle.putString("item_list_id", String.valueOf(mainProductDbDto.getCatId()));
        App.getAnalytics().logEvent("view_item", viewItemBundle);
    }

    public static void trackChangeToArabic() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("ChangingLanguageToArabic", bundle);
        // Logs the language event first, then sets the select_language user property to "Arabic".
        trackLanguageSwitch("Arabic");
    }

    public static void trackUserLoggedOut(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        App.getAnalytics().logEvent("UserLoggedOut", bundle);
    }

    public static void trackLightningPayToggle(Boolean enabled, String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        // enabled is unboxed, so it must be non-null; switch_from is always the opposite of
        // switch_to.
        bundle.putString("switch_from", enabled ? "Disable" : "Enable");
        bundle.putString("switch_to", enabled ? "Enable" : "Disable");
        onNoOpSecondary("lightning_pay_toggle", bundle);
        App.getAnalytics().logEvent("lightning_pay_toggle", bundle);
    }

    public static void trackPromotionView(Medium homeBanner, int bannersSize) {
        Bundle bundle = new Bundle();
        // Same fields as trackPromotionSelect, sent as a view event, with the sequence used for
        // both creative_slot and promotion_id.
        bundle.putString("creative_slot", String.valueOf(homeBanner.getSequence()));
        bundle.putString("creative_name", homeBanner.getMediaUrl());
        bundle.putString("promotion_name", homeBanner.getTitle());
        bundle.putString("promotion_id", String.valueOf(homeBanner.getSequence()));
        bundle.putString("page_type", "HomePage");
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("view_promotion", bundle);
    }

    public static void trackChangeToEnglish() {
        Bundle bundle = new Bundle();
        App.getAnalytics().logEvent("ChangingLanguageToEnglish", bundle);
        // Logs the language event first, then sets the select_language user property to "English".
        trackLanguageSwitch("English");
    }

    public static void trackMakeItAMeal(String category, String label, String addOn) {
        Bundle mealBundle = new Bundle();
        mealBundle.putString("EventCategory", category);
        // Label and add-ons are added only when non-empty; the category is always put.
        if (!StringUtils.isEmpty(label)) {
            mealBundle.putString("EventLabel", label);
        }
        if (!StringUtils.isEmpty(addOn)) {
            mealBundle.putString("Add_Ons", addOn);
        }
        App.getAnalytics().logEvent("MakeItaMeal", mealBundle);
    }

    public static void trackLtoExpiredCta(String screenName, String selectedCta) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", screenName);
        bundle.putString("screen_name", screenName);
        bundle.putString("selected_cta", selectedCta);
        App.getAnalytics().logEvent("LTO_expired_CTA", bundle);
    }

    public static void trackLoggedIn(int type) {
        // Type 1 sets the user property to "guestuser"; any other type sets "user".
        App.getAnalytics().setUserProperty("LoggedIn", type == 1 ? "guestuser" : "user");
    }

    public static void trackMinimumOrderValue(float cartValue, int deliveryType, float cartTotal, boolean isCarHop) {
        Bundle bundle = new Bundle();
        // Delivery type 1 is a pickup, split by the car-hop flag; any other type is logged as
        // "Delivery".
        bundle.putString("EventCategory", deliveryType == 1 ? isCarHop ? "Pickup (CarHop)" : "Pickup (FromStore)" : "Delivery");
        // Concatenation formats the float, e.g. 15.0f gives "CartTotal:15.0"; the label holds
        // cartTotal as a float.
        bundle.putString("EventAction", "CartTotal:" + cartValue);
        bundle.putFloat("EventLabel", cartTotal);
        App.getAnalytics().logEvent("MinimumOrderValue", bundle);
    }

    public static void trackPopUpSelectCta(String pageType, String selectedCta, String popUpTitle, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("screen_name", pageType);
        bundle.putString("selected_cta", selectedCta);
        bundle.putString("pop_up_title", popUpTitle);
        bundle.putString("message", message);
        App.getAnalytics().logEvent("pop_up_select_cta", bundle);
    }

    // Builds the checkout bundle without logging it.
    public static void buildCheckoutItems(List<CartItem2> mCartProductList, String source, String checkoutOption) {
        List<Bundle> itemBundleList = new ArrayList<>();
        if (mCartProductList != null) {
            for (int index = 0; index < mCartProductList.size(); index++) {
                Bundle itemBundle = new Bundle();
                itemBundle.putString("item_id", String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getId()));
                itemBundle.putString("item_name", mCartProductList.get(index).getCartItem().getProduct().getName());
                itemBundle.putString("item_category", categoryName(mCartProductList.get(index).getCartItem().getProduct().getCatId()));
                itemBundle.putString("item_brand", "HRD");
                itemBundle.putFloat("price", mCartProductList.get(index).getCartItem().getSellingPrice());
                itemBundle.putString("currency", AppPreferences.getInstance().getCurrency());
                itemBundle.putLong("index", (long) (index + 1));
                itemBundleList.add(itemBundle);
            }
            Bundle addPaymentInfoBundle = new Bundle();
            addPaymentInfoBundle.putParcelableArrayList("items", (ArrayList) itemBundleList);
            StringBuilder itemsString = new StringBuilder();
            for (int index = 0; index < mCartProductList.size(); index++) {
                itemsString.append("ID:");
                itemsString.append(String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getId()));
                itemsString.append(", ");
                itemsString.append("Qty:");
                itemsString.append(String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getQty()));
                itemsString.append(", ");
                itemsString.append(String.valueOf(mCartProductList.get(index).getCartItem().getProduct().getFinalPrice()));
                itemsString.append(", ");
            }
            itemsString = new StringBuilder(StringUtils.isEmpty(itemsString) ? "" : itemsString.length() > 100 ? itemsString.substring(0, 100) : itemsString.toString());
            addPaymentInfoBundle.putString("ITEM_LIST", itemsString.toString());
            addPaymentInfoBundle.putString("currency", AppPreferences.getInstance().getCurrency());
            addPaymentInfoBundle.putLong("checkout_step", 2);
            addPaymentInfoBundle.putString("checkout_option", checkoutOption);
        }
    }

    public static void trackOtpVerification(String category, String event, String otpError, String country, String userType, String otpVerification, String zeroOmissuon) {
        Bundle verificationBundle = new Bundle();
        verificationBundle.putString("EventCategory", category);
        verificationBundle.putString("EventLabel", event);
        // Same pattern as trackOtpEvent but with the OTP error as EventAction and no PaymentMode;
        // country is always put.
        if (!StringUtils.isEmpty(otpError)) {
            verificationBundle.putString("EventAction", otpError);
        }
        if (!StringUtils.isEmpty(userType)) {
            verificationBundle.putString("user_type", userType);
        }
        if (!StringUtils.isEmpty(otpVerification)) {
            verificationBundle.putString("OTPVerification", otpVerification);
        }
        if (!StringUtils.isEmpty(zeroOmissuon)) {
            verificationBundle.putString("ZeroOmission", zeroOmissuon);
        }
        verificationBundle.putString("country", country);
        App.getAnalytics().logEvent("OTP", verificationBundle);
    }

    public static void trackPopUpView(String pageType, String popUpTitle, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("page_type", pageType);
        bundle.putString("screen_name", pageType);
        bundle.putString("pop_up_title", popUpTitle);
        bundle.putString("message", message);
        App.getAnalytics().logEvent("pop_up_view", bundle);
    }

    public static void trackCouponApply(String couponCode, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", couponCode);
        // Logs only the coupon and user type.
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        App.getAnalytics().logEvent("ClickOnCouponApply", bundle);
    }

    public static void trackUserFeedback(Userfeedback userfeedback, OrderInfo orderInfoModel) {
        // Logs nothing unless both the feedback and the order are non-null.
        if (!(orderInfoModel == null || userfeedback == null)) {
            Bundle bundle = new Bundle();
            bundle.putString("EventCategory", "Feedback");
            bundle.putString("Previous_orderid", userfeedback.getMdbOrderId());
            bundle.putInt("StarNo", userfeedback.getRating());
            // Reasons are optional; without them the event still carries the order id and star
            // count.
            if (userfeedback.getReasons() != null && userfeedback.getReasons().size() > 0) {
                List<String> labels = new ArrayList<>();
                List<String> subReasons1 = new ArrayList<>();
                for (int index = 0; index < userfeedback.getReasons().size(); index++) {
                    labels.add((userfeedback.getReasons()).get(index).getLabel());
                    // Sub-reasons of all reasons are collected into one flat list, in reason
                    // order.
                    subReasons1.addAll((userfeedback.getReasons()).get(index).getSubReasons());
                }
                String subReasons = String.join(",", subReasons1);
                // Joined sub-reasons over 100 characters keep their first 99, e.g. 120 characters
                // give 99, while exactly 100 stay whole.
                StringBuilder subReasonsString = new StringBuilder(!StringUtils.isEmpty(subReasons) && subReasons.length() > 100 ? subReasons.substring(0, 99) : subReasons);
                String labelsString = String.join(",", labels);
                // Labels are cut by the same rule; joining a single CharSequence returns it
                // unchanged.
                bundle.putString("selected_options", String.join(",", (CharSequence) (!StringUtils.isEmpty(labelsString) && labelsString.length() > 100 ? labelsString.substring(0, 99) : labelsString)));
                bundle.putString("reasons", String.valueOf(subReasonsString));
            }
            App.getAnalytics().logEvent("Order_Review", bundle);
        }
    }

    public static void trackScreenEvent(String screenName, String userType, String eventName) {
        Bundle screenEventBundle = new Bundle();
        // Logs under the caller's event name, with the screen name under both page_type and
        // screen_name.
        screenEventBundle.putString("user_type", userType);
        screenEventBundle.putString("page_type", screenName);
        screenEventBundle.putString("screen_name", screenName);
        App.getAnalytics().logEvent(eventName, screenEventBundle);
    }

    public static void trackCouponApplyFromCart() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", AppPreferences.getInstance().getGuestStatus() == 1 ? "Guest" : "Registered");
        // The stored coupon is put as it is, even when null or empty.
        bundle.putString("CouponCode", AppPreferences.getInstance().getCouponCode());
        App.getAnalytics().logEvent("ClickOnCouponApplyFromCart", bundle);
    }

    public static void trackPaymentMethodClick(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", "Click");
        App.getAnalytics().logEvent("PaymentMethod", bundle);
    }

    public static void trackCountrySearch(String defaultCountry, String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "SearchLocationOutsideCountry");
        bundle.putString("EventAction", "SearchContent");
        bundle.putString("DefaultCountry", defaultCountry);
        bundle.putString("SearchedContent", searchContent);
        App.getAnalytics().logEvent("ChangeCountry", bundle);
    }

    public static void trackMoveMapToSelectLocation() {
        App.getAnalytics().logEvent("MoveMapToSelectLocation", new Bundle());
    }

    public static void trackPaymentAttempt(CartValidationResModel validationResModel, SavedAddress selected, String paymentType) {
        Bundle paymentBundle = new Bundle();
        putAddressInfo(paymentBundle, selected);
        putShippingAmounts(paymentBundle, validationResModel);
        putPaymentType(paymentBundle, paymentType);
        putOrderType(paymentBundle, selected);
        putUserType(paymentBundle);
        putTotalAmount(paymentBundle, validationResModel);
        putCouponCode(paymentBundle);
        putCurrency(paymentBundle);
        // value is the stored cart amount, while "amount" holds the TOTAL from the validation
        // response.
        paymentBundle.putDouble("value", (double) AppPreferences.getInstance().getCartAmount().floatValue());
        App.getAnalytics().logEvent("payment_attempt", paymentBundle);
    }

    public static void trackNutritionNavigationMenu() {
        App.getAnalytics().logEvent("NutritionInformationNavigationMenu", new Bundle());
    }

    public static String toOrderSourceName(int source) {
        // Maps 1 to "ZeroClickOrder", 2 to "ReorderOnOrderListing", 3 to "Reorder" and any other
        // value, e.g. 0, to "Menu".
        return source != 1 ? source != 2 ? source != 3 ? "Menu" : "Reorder" : "ReorderOnOrderListing" : "ZeroClickOrder";
    }

    public static void trackPayment() {
        // This and the similar one-line methods below log "screen_view" with only screen_name, the
        // same event name trackActivityScreen sends with more fields.
        trackScreenEvent("Payment");
    }

    public static void trackNavigationMenu() {
        trackScreenEvent("NavigationMenu");
    }

    public static void trackMenuOpen() {
        trackScreenEvent("Menu");
    }

    public static void trackCart() {
        trackScreenEvent("Cart");
    }

    public static void trackReviewOpen() {
        trackScreenEvent("Review");
    }

    public static void trackStartup() {
        trackScreenEvent("Startup");
    }

    public static void trackAppOpen() {
        App.getAnalytics().logEvent("AppOpen", new Bundle());
    }

    public static void trackHomeOpen() {
        trackScreenEvent("Home");
    }

    public static void trackCartView() {
        trackScreenEvent("CartView");
    }

    public static void trackCheckout() {
        trackScreenEvent("Checkout");
    }

    public static void trackStoreSearch() {
        trackScreenEvent("StoreSearch");
    }

    public static void trackLocationFlowClosed() {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "Location");
        bundle.putString("EventAction", "Close");
        App.getAnalytics().logEvent("LocationFlow", bundle);
    }

    public static void trackScreen(String screenName) {
        // Updates currentScreen before logging, as trackActivityScreen does, so later API errors
        // report this page.
        currentScreen = screenName;
        trackScreenEvent(screenName);
    }

    public static void trackStoreSelectionShown(String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", "StoreSelection");
        bundle.putString("EventLabel", entryPoint);
        App.getAnalytics().logEvent("store_selection_shown", bundle);
    }

    public static void trackCouponApply(String couponCode) {
        // Passes the stored default order mode, which the two-argument version does not put into
        // the bundle.
        trackCouponApply(couponCode, AppPreferences.getInstance().getDefaultOrderMode());
    }

    public static void trackCategory(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryId", categoryId);
        App.getAnalytics().logEvent("ClickOnCategory", bundle);
    }

    public static void trackCategoryView(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryId", categoryId);
        App.getAnalytics().logEvent("ViewCategory", bundle);
    }

    public static void trackLocation(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        App.getAnalytics().logEvent("Location", bundle);
    }

    public static void trackCartAction(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", action);
        bundle.putString("EventLabel", label);
        App.getAnalytics().logEvent("CartAction", bundle);
    }

    public static void trackEvent(String eventName) {
        // Logs any event name with no parameters.
        App.getAnalytics().logEvent(eventName, new Bundle());
    }

    public static void trackKeyValue(String key, String value) {
        Bundle bundle = new Bundle();
        // The caller chooses the only parameter's key; the event name is always "KeyValue".
        bundle.putString(key, value);
        App.getAnalytics().logEvent("KeyValue", bundle);
    }

    public static void trackCartItem(ProductDbDto product, CartItem3 customization, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(product.getId()));
        bundle.putString("item_name", product.getName());
        // Uses the customization's final price only when both the customization and its UI object
        // are non-null, otherwise the product's final price.
        bundle.putDouble("price", customization != null && customization.getCustomizationUiDto() != null
                ? customization.getCustomizationUiDto().getFinalPrice() : product.getFinalPrice());
        bundle.putString("currency", currency);
        App.getAnalytics().logEvent("view_cart_item", bundle);
    }

    /**
     * Forgets the screen recorded by trackScreen, so the next checkout starts without one.
     */
    public static void resetCheckoutState() {
        // Also makes trackApiError send an empty PageType until the next trackScreen or
        // trackActivityScreen call.
        currentScreen = "";
    }

    public static void trackScreenEvent(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        // Sends only screen_name, with no user type or class fields.
        App.getAnalytics().logEvent("screen_view", bundle);
    }

    public static void logCouponApplied(String couponCode, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon", couponCode);
        bundle.putString("source", source);
        App.getAnalytics().logEvent("CouponApplied", bundle);
    }

    /**
     * A choice made in a server failure dialog on the checkout, by its button text.
     */
    public static void trackPopupAction(String selectedCta) {
        // Fixes the page to "Checkout Page" and passes null title and message; Bundle stores these
        // nulls as values under their keys.
        trackPopUpSelectCta("Checkout Page", selectedCta, null, null);
    }
}
