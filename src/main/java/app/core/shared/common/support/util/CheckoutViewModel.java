/*
 * Holds the checkout's observable state and sends its server requests through the data source's
 * API manager. Most requests follow one pattern: on success the data is wrapped in an Event and
 * set on its live data field, and on failure the failure response goes to the failure events
 * inherited from the base view model. Placing an order, checking a location, the wallet check and
 * the payment retry instead return a new live data per call, so each caller observes only its own
 * answer. Cart validation keeps its last result for later analytics and can post the order-status
 * id. Many configuration getters return fixed values.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidateForCheckoutModel;
import com.sydevan.me.data.cartModel.CartValidateModel;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.model.AdvanceOrderServiceStatus;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.OTPVerificationRequestModel;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.ato_bsp.NoonpayRetryData;
import com.sydevan.me.data.model.checkoutApi.Data;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.data.model.slotresponse.SlotResponse;
import com.sydevan.me.googlepayment.PaymentDataModel;
import com.sydevan.me.util.PopUpType;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.AnalyticsViewModel;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.AsyncTask2;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.StringUtils;
import lib.shared.SchedulerProvider;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The checkout's state and requests: cart validation, payment methods, placing the order, the
 * payment OTP, the card payment retry and the checkout's configuration answers. Contactless
 * delivery, lightning pay and the A/B message have no settings in the app's configuration, so
 * they are off.
 */
public class CheckoutViewModel extends AnalyticsViewModel {
    /**
     * Public, so callers can reach the same source the base class was given in the constructor.
     */
    public final CartLocalSource dataSource;
    private final MutableLiveData<Event<PaymentOption>> paymentOptions = new MutableLiveData<>();
    private final MutableLiveData<Event<UserModel>> user = new MutableLiveData<>();
    private final MutableLiveData<Event<CartValidationResModel>> cartValidation = new MutableLiveData<>();
    /**
     * Holds the card list itself rather than an Event, unlike most fields here.
     */
    private final MutableLiveData<List<SavedCard>> lightningDisabled = new MutableLiveData<>();
    private final MutableLiveData<Event<OptionalGoGreenConfig>> goGreenConfig = new MutableLiveData<>();
    private final MutableLiveData<Event<OtpResponseData>> otp = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<UserModel>> otpVerified = new MutableLiveData<>();
    /**
     * Holds the whole Result rather than an Event, so observers read its data themselves.
     */
    private final MutableLiveData<Result<List<SlotResponse>>> deliveryTypes = new MutableLiveData<>();
    private final MutableLiveData<String> firestoreOrderId = new MutableLiveData<>();
    /**
     * The data of the last successful cart validation. It is null until a validation succeeds, and
     * trackAddPaymentInfo sends it with its analytics.
     */
    private CartValidationResModel lastValidation;

    public CheckoutViewModel(CartLocalSource dataSource) {
        super(dataSource);
        this.dataSource = dataSource;
    }

    public MutableLiveData<Event<PaymentOption>> getPaymentOptionsLiveData() {
        return paymentOptions;
    }

    /**
     * No field of this model: the cart manager's own live data is returned, so observers here see
     * the list the cart manager holds.
     */
    public MutableLiveData<List<CartItem2>> getCartItemsLiveData() {
        return AppComponent.getInstance().getCartManager().getCartItems();
    }

    public MutableLiveData<Event<UserModel>> getUserLiveData() {
        return user;
    }

    public MutableLiveData<Event<CartValidationResModel>> getCartValidationLiveData() {
        return cartValidation;
    }

    /**
     * The user's saved cards after lightning pay was turned off for one.
     */
    public MutableLiveData<List<SavedCard>> getLightningDisabledLiveData() {
        return lightningDisabled;
    }

    public MutableLiveData<Event<OptionalGoGreenConfig>> getGoGreenConfigLiveData() {
        return goGreenConfig;
    }

    public MutableLiveData<Event<OtpResponseData>> getOtpLiveData() {
        return otp;
    }

    public MutableLiveData<BaseResponse<UserModel>> getOtpVerifiedLiveData() {
        return otpVerified;
    }

    /**
     * The time slots for an advance order.
     */
    public MutableLiveData<Result<List<SlotResponse>>> getDeliveryTypesLiveData() {
        return deliveryTypes;
    }

    /**
     * The id the order-status listener signs in with: the validated cart's hash, which the order is
     * placed with, handed out once a cart validation enables Firestore.
     */
    public MutableLiveData<String> getFirestoreOrderIdLiveData() {
        return firestoreOrderId;
    }

    /**
     * Reads the cart again and posts the signed-in user.
     */
    public void loadCartItems() {
        // The cart is refreshed first. The user is then read from preferences and posted at once,
        // with no server call.
        AppComponent.getInstance().getCartManager().refreshCart();
        user.setValue(new Event<>(AppPreferences.getInstance().getUserModel()));
    }

    /**
     * Asks for the optional go green settings of the cart's products under the current menu id. An
     * empty cart, or one whose list has not loaded yet, sends nothing.
     */
    public void loadGoGreenConfig() {
        List<CartItem2> items = getCartItemsLiveData().getValue();
        if (items == null || items.isEmpty()) {
            return;
        }
        List<Integer> productIds = new ArrayList<>();
        for (CartItem2 item : items) {
            // Adds one id per cart line, so a product that sits in two lines is sent twice.
            productIds.add(item.getCartItem().getProductId());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("menuId", AppPreferences.getInstance().getMenuId());
        params.put("productIds", productIds);
        dataSource.getDataManager().getApiManager().getOptionalGoGreenConfig(params).enqueue(new NetworkCallback<OptionalGoGreenConfig>() {
            @Override
            public void onResponse(Result<OptionalGoGreenConfig> result) {
                // A failure is dropped here, unlike most requests, so no failure event is raised
                // and the go green field keeps its last value.
                if (result.isSuccessful()) {
                    goGreenConfig.setValue(new Event<>(result.getData()));
                }
            }
        });
    }

    /**
     * The methods the store offers for this order mode and the cart amount, with the user's saved
     * cards.
     */
    public void fetchPaymentOptions(String storeId, String orderMode) {
        // The cart amount from preferences is sent as text, so 25.5 goes as "25.5". A success
        // posts the options, and a failure goes to the failure events.
        dataSource.getDataManager().getApiManager()
                .getPaymentMethods(storeId, orderMode, String.valueOf(AppPreferences.getInstance().getCartAmount()))
                .enqueue(new NetworkCallback<PaymentOption>() {
                    @Override
                    public void onResponse(Result<PaymentOption> result) {
                        if (result.isSuccessful()) {
                            paymentOptions.setValue(new Event<>(result.getData()));
                        } else {
                            getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                        }
                    }
                });
    }

    /**
     * Asks for future slots using the order type that AddressTypeResolver gives for the selected
     * address. Without a saved address, or when it holds no address, the address id is null and
     * the type comes from the default order mode.
     */
    public void fetchAdvanceOrderSlots() {
        SavedAddress savedAddress = getSavedAddress();
        String addressId = savedAddress != null && savedAddress.getAddress() != null ? savedAddress.getAddress().getAddressId() : null;
        dataSource.getDataManager().getApiManager()
                .getFutureSlotsForAddress(AddressTypeResolver.resolve(savedAddress, getDefaultAddressType()), addressId)
                .enqueue(new NetworkCallback<List<SlotResponse>>() {
                    @Override
                    public void onResponse(Result<List<SlotResponse>> result) {
                        if (result.isSuccessful()) {
                            // The whole result is posted rather than just its data, matching the
                            // field's type.
                            deliveryTypes.setValue(result);
                        } else {
                            getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                        }
                    }
                });
    }

    /**
     * Validates the cart for checkout; the result goes to {@link #getCartValidationLiveData()},
     * a failure to the failure events.
     */
    public void validateCart(String orderType, List<CartItem2> items, String couponCode, boolean isDeliveryFlow, int orderSource, String slotTime) {
        // The request is built by the data source from the cart manager's free items, the order
        // type, the items and the coupon, with the coupon source read from preferences.
        CartValidateModel request = dataSource.getCartValidateData(AppComponent.getInstance().getCartManager().getFreeItems(),
                orderType, items, couponCode, false, 1, AppPreferences.getInstance().getCouponSource(), null);
        dataSource.getDataManager().getApiManager().validateCart(request).enqueue(new NetworkCallback<CartValidationResModel>() {
            @Override
            public void onResponse(Result<CartValidationResModel> result) {
                if (result.isSuccessful()) {
                    // Stored before anything is posted, so analytics called while the event is
                    // handled already sees this validation.
                    lastValidation = result.getData();
                    // The order-status id, which is the cart hash, is posted only when the server
                    // enables Firestore for this cart. It is set before the validation event, so
                    // it is already there when the validation is handled.
                    if (result.getData() != null && result.getData().isFirestoreEnable()) {
                        firestoreOrderId.setValue(result.getData().getHash());
                    }
                    cartValidation.setValue(new Event<>(result.getData()));
                } else {
                    getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                }
            }
        });
    }

    /**
     * Each call returns its own live data, which gets the raw result whether it succeeded or
     * failed, so the caller must check it. The check is made for the "CHECKOUT" context with the
     * given sub type.
     */
    public MutableLiveData<Result<LocationValidator>> validateLocation(double latitude, double longitude, String orderSubType, int storeId, int areaId) {
        MutableLiveData<Result<LocationValidator>> liveData = new MutableLiveData<>();
        dataSource.getDataManager().getApiManager().validateLocation(latitude, longitude, "CHECKOUT", orderSubType)
                .enqueue(new NetworkCallback<LocationValidator>() {
                    @Override
                    public void onResponse(Result<LocationValidator> result) {
                        liveData.setValue(result);
                    }
                });
        return liveData;
    }

    /**
     * Places the order. The answer carries either a changed cart to review or the placed order.
     */
    public MutableLiveData<Event<Data>> placeOrder(List<CartItem2> items, String couponCode, String storeId, int paymentMethodId, String orderType,
                                      String deliveryInstructions, boolean contactless, String cardToken, boolean isDefaultCard,
                                      PaymentDataModel paymentData, String foodInstructions, String slotTime, String cartHash,
                                      int paymentAttempt, String lightningPayStatus, String subscriptionId) {
        MutableLiveData<Event<Data>> liveData = new MutableLiveData<>();
        SavedAddress savedAddress = getSavedAddress();
        // An address id is sent only for a saved address of delivery type 2. Every other type, or
        // no saved address, sends null.
        String addressId = savedAddress != null && savedAddress.getDeliveryType() == 2 && savedAddress.getAddress() != null
                ? savedAddress.getAddress().getAddressId() : null;
        // The request starts with the cart session id from preferences, followed by the caller's
        // order details in order.
        CartValidateForCheckoutModel request = new CartValidateForCheckoutModel(AppPreferences.getInstance().getCartSessionId(),
                addressId, storeId, couponCode, paymentMethodId, orderType, deliveryInstructions, foodInstructions, contactless,
                cardToken, isDefaultCard, paymentData, slotTime, cartHash, paymentAttempt, lightningPayStatus, subscriptionId);
        dataSource.getDataManager().getApiManager().callOrderApi(request).enqueue(new NetworkCallback<Data>() {
            @Override
            public void onResponse(Result<Data> result) {
                if (result.isSuccessful()) {
                    // Runs before the caller's live data is set, so a pending order record is
                    // already being written when the caller reacts.
                    keepUnpaidOrder(result.getData());
                    liveData.setValue(new Event<>(result.getData()));
                } else {
                    getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                }
            }
        });
        // Returned right away and filled in later, once the answer arrives.
        return liveData;
    }

    /**
     * An order that goes on to its payment page is kept as a pending order, not yet placed, for
     * the payment's result to mark and track.
     */
    public void keepUnpaidOrder(Data data) {
        // Returns early when there is no placed order, or when the order has neither a payment
        // page address nor Firestore enabled. Because && binds tighter than ||, the last two tests
        // form one condition: an order with an empty address but Firestore on is still kept.
        if (data == null || data.getOrderPlaced() == null
                || StringUtils.isEmpty(data.getOrderPlaced().getNoonpayRedirectionUrl()) && !data.getOrderPlaced().isFirestoreEnable()) {
            return;
        }
        OrderInfo orderInfo = data.getOrderPlaced().getOrderInfo();
        PendingOrderUIDTO pendingOrder = new PendingOrderUIDTO();
        pendingOrder.setOrderId(orderInfo.getId());
        pendingOrder.setStatus(orderInfo.getStatus());
        pendingOrder.setCreatedAt(orderInfo.getCreatedAt());
        pendingOrder.setUpdatedAt(orderInfo.getUpdatedAt());
        pendingOrder.setOrderInfo(orderInfo);
        // The insert runs on the io scheduler, so the database is not written on the calling
        // thread. An error is only printed and is not reported.
        AsyncTask2.fromAction(() -> AppComponent.getInstance().getDatabase().pendingOrderDao().insert(pendingOrder))
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Checks with the server that the order can be paid with Google Pay.
     */
    public MutableLiveData<Result<Void>> createWalletOrder(String storeId, String orderType, int paymentMethodId, int paymentAttempt, String cartHash) {
        MutableLiveData<Result<Void>> liveData = new MutableLiveData<>();
        SavedAddress savedAddress = getSavedAddress();
        // Without a saved address, or one that holds no address, both coordinates are sent as
        // "0.0".
        double latitude = savedAddress != null && savedAddress.getAddress() != null ? savedAddress.getAddress().getLatitude() : 0;
        double longitude = savedAddress != null && savedAddress.getAddress() != null ? savedAddress.getAddress().getLongitude() : 0;
        UserModel userModel = AppPreferences.getInstance().getUserModel();
        // The cart amount is cut to whole units by the long cast, not rounded, so 25.9 is sent as
        // 25. A missing user sends a null name.
        dataSource.getDataManager().getApiManager().preCheckAddressForGooglePay(storeId, String.valueOf(latitude), String.valueOf(longitude),
                cartHash, paymentAttempt, (long) AppPreferences.getInstance().getCartAmount().floatValue(),
                userModel != null ? userModel.getName() : null, paymentMethodId, orderType, AppPreferences.getInstance().getCouponCode())
                .enqueue(new NetworkCallback<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        liveData.setValue(result);
                    }
                });
        return liveData;
    }

    /**
     * A new payment page for an order whose card payment did not finish; an event with no data
     * when the server has none.
     */
    public MutableLiveData<Event<NoonpayRetryData>> getNoonpayRetryData(String orderId) {
        MutableLiveData<Event<NoonpayRetryData>> liveData = new MutableLiveData<>();
        dataSource.getDataManager().getApiManager().retryNoonpay(orderId).enqueue(new NetworkCallback<NoonpayRetryData>() {
            @Override
            public void onResponse(Result<NoonpayRetryData> result) {
                // A failure raises no failure event here. It becomes an event holding null, the
                // same as a success with no data.
                liveData.setValue(new Event<>(result.isSuccessful() ? result.getData() : null));
            }
        });
        return liveData;
    }

    /**
     * Sends a one-time code to the signed-in user's phone.
     */
    public void requestOtp() {
        // A missing user sends a null country code and a null phone number.
        UserModel userModel = AppPreferences.getInstance().getUserModel();
        OTPRequestModel request = new OTPRequestModel(userModel != null ? userModel.getcCode() : null,
                userModel != null ? userModel.getPhnNo() : null);
        dataSource.getDataManager().getApiManager().sendOtp(request).enqueue(new NetworkCallback<OtpResponseData>() {
            @Override
            public void onResponse(Result<OtpResponseData> result) {
                if (result.isSuccessful()) {
                    otp.setValue(new Event<>(result.getData()));
                } else {
                    getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                }
            }
        });
    }

    /**
     * A right code verifies the phone: the returned user is saved before the answer is posted.
     */
    public void verifyOtp(String otpId, String code, String source) {
        dataSource.getDataManager().getApiManager().verifyOtp(new OTPVerificationRequestModel(otpId, code, source))
                .enqueue(new NetworkCallback<UserModel>() {
                    // Holds the raw response body, because the Result override below only gets the
                    // unwrapped user and otpVerified posts the whole body.
                    private BaseResponse<UserModel> body;

                    @Override
                    public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                        // The body is kept first, and then the base callback goes on to build the
                        // result.
                        body = response.body();
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onResponse(Result<UserModel> result) {
                        if (result.isSuccessful()) {
                            if (result.getData() != null) {
                                // A success without a user still posts the body, but the stored
                                // user is left unchanged.
                                AppPreferences.getInstance().setUser(result.getData());
                            }
                            otpVerified.setValue(body);
                        } else {
                            getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                        }
                    }
                });
    }

    /**
     * Turns lightning pay off for the saved card with this token.
     */
    public void disableLightningPay(int status, String cardToken) {
        // The status is sent as given. On success the returned saved cards are posted, and a
        // failure goes to the failure events.
        dataSource.getDataManager().getApiManager().changeLightningPayStatus(status, cardToken)
                .enqueue(new NetworkCallback<List<SavedCard>>() {
                    @Override
                    public void onResponse(Result<List<SavedCard>> result) {
                        if (result.isSuccessful()) {
                            lightningDisabled.setValue(result.getData());
                        } else {
                            getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                        }
                    }
                });
    }

    public void subscribeNotifyMe() {
        AnalyticsLogger.trackEvent("notify_me");
    }

    /**
     * Empties the cart after an order: the table, the session's coupon, deal and free items.
     */
    public void clearCart() {
        // The database table is cleared first, then the cart manager's items, session state and
        // free item choices, then the stored coupon, deal and free items. This keeps the next cart
        // from starting with any part of the finished order.
        dataSource.clearCartTable();
        AppComponent.getInstance().getCartManager().clear();
        AppComponent.getInstance().getCartManager().reset();
        AppComponent.getInstance().getCartManager().setFreeItems(null);
        AppComponent.getInstance().getCartManager().setSelectedFreeItems(null);
        AppPreferences.getInstance().setCouponCode("");
        AppPreferences.getInstance().setDeal(null);
        AppPreferences.getInstance().saveFreeItems(null);
    }

    public void clearCurrentInstructions() {
        AppPreferences.getInstance().setCurrentInstructions(new ArrayList<>());
    }

    public boolean isAdvanceOrderEnabled() {
        return AppPreferences.getInstance().isAdvanceOrderEnabled();
    }

    public boolean isAdvanceOrderAvailable() {
        return AppPreferences.getInstance().isAdvanceOrderAvailable();
    }

    public List<AdvanceOrderServiceStatus> getAdvanceOrderStatuses() {
        return AppPreferences.getInstance().getAdvanceOrderStatuses();
    }

    /**
     * The delivery and pickup messages below are both the same not-available text.
     */
    public String getDeliveryAdvanceOrderMessage() {
        return ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.txt_this_feature_is_not_available);
    }

    public String getPickupAdvanceOrderMessage() {
        return ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.txt_this_feature_is_not_available);
    }

    public boolean isContactlessDeliveryEnabled() {
        return false;
    }

    public boolean isContactlessDeliveryEditable() {
        return false;
    }

    public boolean isLightningPayEnabled() {
        return false;
    }

    /**
     * A limit of 0 goes with lightning pay being off in isLightningPayEnabled.
     */
    public float getLightningPayLimit() {
        return 0f;
    }

    public LightningPopup getLigtningPopup(PopUpType type) {
        return dataSource.getLightningPopup(type);
    }

    /**
     * No wait is added before the payment loader.
     */
    public int getPrePaymentLoaderDuration() {
        return 0;
    }

    public String getLightningTermsUrl() {
        return "";
    }

    public String getCallCenterNumber() {
        return "";
    }

    /**
     * The same stored id that PaymentDialogs matches to find the card method among the available
     * methods.
     */
    public int getSavedCardMethodId() {
        return AppPreferences.getInstance().getCardPaymentMethodId();
    }

    public int getWalletMethodId() {
        return AppPreferences.getInstance().getGooglePayMethodId();
    }

    /**
     * A signed-in user, not a guest, with a phone number.
     */
    public boolean isPhoneVerified() {
        UserModel userModel = AppPreferences.getInstance().getUserModel();
        // A user counts as verified only when isGuest is exactly 0 and the phone number is not
        // empty. A missing user gives false.
        return userModel != null && userModel.getIsGuest() == 0 && !StringUtils.isEmpty(userModel.getPhnNo());
    }

    public boolean isSavedCardsEnabled() {
        return true;
    }

    /**
     * True as soon as one method has active set to 1. A null or empty list gives false.
     */
    public boolean containsValidMethod(List<MethodsData> methods) {
        if (methods != null) {
            for (MethodsData method : methods) {
                if (method.getActive() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The active method marked default; null when there is none.
     */
    public MethodsData getDefaultPaymentMethod(List<MethodsData> methods, boolean isDeliveryFlow) {
        // The first method in list order that is both active and default wins. A null list, or one
        // with no such method, gives null.
        if (methods != null) {
            for (MethodsData method : methods) {
                if (method.getActive() == 1 && method.getDefaultValue() == 1) {
                    return method;
                }
            }
        }
        return null;
    }

    public SavedAddress getSavedAddress() {
        return AppPreferences.getInstance().getSelectedAddress();
    }

    /**
     * Validation results carry no order type, so a change cannot be seen.
     */
    public boolean hasOrderTypeChanged(String selectedOrderType, CartValidationResModel validation, int orderSource) {
        return false;
    }

    /**
     * Fixed names for the order-status lookup: the "orders" collection and the "status" key,
     * waited on for the timeout below.
     */
    public String getFirestoreCollection() {
        return "orders";
    }

    /**
     * Seconds to wait for the order status to move on.
     */
    public long getFirestoreTimeout() {
        return 120L;
    }

    public String getFirestoreDocumentKey() {
        return "status";
    }

    public String getPaymentPendingMessage() {
        // The pending payment message reuses the payment failed text.
        return ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.payment_failed);
    }

    public String getOtpSource() {
        return "checkout";
    }

    /**
     * "En" in English, "Ar" otherwise.
     */
    public String getLanguageCode() {
        return AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getEnglishLanguage()) ? "En" : "Ar";
    }

    public boolean isAbTestEnabled() {
        return false;
    }

    public String getAbTestMessage() {
        return "";
    }

    /**
     * Card brands the payment sheet shows for a new card.
     */
    public List<String> getCardTypes() {
        // Builds a new list on every call, so a caller can change it without affecting later
        // calls.
        List<String> cardTypes = new ArrayList<>();
        cardTypes.add("visa");
        cardTypes.add("mastercard");
        cardTypes.add("mada");
        return cardTypes;
    }

    public String getCurrencyCode() {
        return AppComponent.getInstance().getCartManager().getCurrency();
    }

    public String getCartId() {
        return AppPreferences.getInstance().getCartSessionId();
    }

    public void callDynamicDeliveryClickEvent(com.sydevan.me.data.model.Amount amount, String pageName) {
        dataSource.callDynamicDeliveryClickEvent(amount, pageName);
    }

    /**
     * Every click is logged under the "Checkout" label alone.
     */
    public void logPaymentClick(int viewId) {
        AnalyticsLogger.trackPaymentMethodClick("Checkout");
    }

    public void trackPlaceOrderClick(String paymentMethodName, boolean isDefaultPayment, PaymentOption paymentOption, String cardToken,
                                     int orderSource, int paymentMethodId) {
        AnalyticsLogger.trackPaymentMethodChoice(paymentMethodName, isDefaultPayment, paymentOption, cardToken, orderSource, paymentMethodId);
    }

    public void trackBeginCheckout(List<CartItem2> items, String paymentMethodName, CartValidationResModel validation) {
        AnalyticsLogger.trackBeginCheckout(items, "Checkout");
    }

    /**
     * @param storeName the chosen store's name, when the order is collected
     * @param orderType the order type label
     */
    public void trackAddPaymentInfo(List<CartItem2> items, String storeName, String orderType, String paymentMethodName) {
        // Sends the payment method with lastValidation and the saved address. It therefore
        // reflects the most recent successful validation, or null before one.
        AnalyticsLogger.trackAddPaymentInfo(items, paymentMethodName, lastValidation, getSavedAddress());
    }

    public void trackPurchaseAttempt(List<CartItem2> items, String currency, String couponCode, String orderType, String paymentMethodName,
                                     CartValidationResModel validation) {
        AnalyticsLogger.trackPaymentAttempt(validation, getSavedAddress(), paymentMethodName);
    }

    public void trackCheckoutOption(CartValidationResModel validation, String paymentMethodName) {
        // The order type is worked out from the saved address the same way as in
        // fetchAdvanceOrderSlots, so a saved address of delivery type 4 is sent as DINEIN.
        AnalyticsLogger.trackAddShippingInfo(getCartItemsLiveData().getValue(), "Checkout", AppPreferences.getInstance().getCouponCode(),
                AddressTypeResolver.resolve(getSavedAddress(), getDefaultAddressType()), paymentMethodName, validation, getSavedAddress());
    }

    public void trackGoGreenOption(GoGreenOptions option, String page) {
        // Reports whether the option is on, together with its type and the page it was changed on.
        AnalyticsLogger.trackGoGreenSwitch(option.isENABLE(), page, option.getType());
    }

    /**
     * @param status the verification outcome, such as "Success", or null
     */
    public void trackOtpEvent(String category, String eventType, String eventAction, String status) {
        // The user's country comes from preferences, two fields go as null, and the page is always
        // "Checkout".
        AnalyticsLogger.trackOtpEvent(category, eventType, eventAction, AppPreferences.getInstance().getCountry(), null, status, null, "Checkout");
    }

    public void trackOtpEventWithStatus(String category, String eventType, String eventAction, String status, String zeroOmission) {
        // Like trackOtpEvent, but it goes through the verification event and passes zeroOmission
        // on.
        AnalyticsLogger.trackOtpVerification(category, eventType, eventAction, AppPreferences.getInstance().getCountry(), null, status, zeroOmission);
    }
}
