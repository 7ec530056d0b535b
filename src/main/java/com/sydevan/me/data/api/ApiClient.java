/*
 * Declares the Retrofit endpoints for login by OTP, guest or social account, the profile, config
 * and server time, addresses and location checks, stores and slots, cart validation and ordering,
 * order tracking and rating, payment methods and cards, plus geocoding and place lookups. Every
 * call but getSeverUTCTime returns an ApiCall. Most wrap a BaseResponse, two wrap Result, and the
 * three maps/api calls map straight to their own response types with no wrapper. Paths carry no
 * leading slash, so they resolve against the base URL of whichever Retrofit instance built the
 * interface.
 */
package com.sydevan.me.data.api;

import com.plateform.sociallogin.model.SocialLoginRequest;
import com.sydevan.me.data.cartModel.CartValidateForCheckoutModel;
import com.sydevan.me.data.cartModel.CartValidateModel;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.AddNumberRequest;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.Datum;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.EditProfileRequest;
import com.sydevan.me.data.model.GetSmsRequest;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.NearestStore;
import com.sydevan.me.data.model.NoonPayCancelIdModel;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.OTPVerificationRequestModel;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.OrderSatusModel;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.ProfileRequest;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.ServerDateTime;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.StoreRegisterRequest;
import com.sydevan.me.data.model.SwitchCountryModel;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.ato_bsp.NoonpayRetryData;
import com.sydevan.me.data.model.checkoutApi.Data;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.GeoCoderAddress;
import com.sydevan.me.data.model.places.PlaceAutocompleteResponse;
import com.sydevan.me.data.model.places.PlaceDetailsResponse;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentResponse;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentStatus;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.data.model.promotions.PromotionModel;
import com.sydevan.me.data.model.rating.RatingModel;
import com.sydevan.me.data.model.savedcards.LightningPayCardStatus;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.data.model.slotresponse.SlotResponse;
import com.sydevan.me.data.requestmodel.EditAddressRequest;
import com.sydevan.me.data.requestmodel.RegisterAddressRequest;
import com.sydevan.me.hardees.ui.home.luckydraw.LuckyDrawPostRequest;
import com.sydevan.me.hardees.ui.home.luckydraw.LuckyDrawPostResponse;
import com.sydevan.me.ui.user_feedback.model.FeedBackConfigResponse;
import com.sydevan.me.ui.user_feedback.model.userfeedback.Userfeedback;

import java.util.HashMap;
import java.util.List;

import app.base.core.shared.common.classes.ApiCall;
import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app backend's REST API, relative to AppSettings.getBaseUrl(). getAddressFromLatLng is the
 * geocoding call, made through the client built on AppSettings.getMapsBaseUrl().
 */
public interface ApiClient {
    @POST("api/v1/auth/otp")
    ApiCall<BaseResponse<OtpResponseData>> sendOTP(@Body OTPRequestModel request);

    @POST("api/v1/auth/otp/country")
    ApiCall<BaseResponse<OtpResponseData>> sendOtpWithCountry(@Body OTPRequestModel request);

    /**
     * Only verification answers a UserModel; sendOTP and sendOtpWithCountry answer
     * OtpResponseData.
     */
    @POST("api/v1/auth/otp/verify")
    ApiCall<BaseResponse<UserModel>> verifyOtp(@Body OTPVerificationRequestModel request);

    /**
     * Posts with no body and answers a UserModel, like verifyOtp and hitSocialLoginAPI.
     */
    @POST("api/v1/auth/guest")
    ApiCall<BaseResponse<UserModel>> guestLogin();

    @POST("api/v1/auth/social")
    ApiCall<BaseResponse<UserModel>> hitSocialLoginAPI(@Body SocialLoginRequest request);

    /**
     * Sends no body, and BaseResponse<Void> leaves the payload empty, so only the wrapper and HTTP
     * status carry the outcome; the same holds for logUserOut.
     */
    @POST("api/v1/auth/refresh-token")
    ApiCall<BaseResponse<Void>> refreshToken();

    @POST("api/v1/auth/logout")
    ApiCall<BaseResponse<Void>> logUserOut();

    @GET("api/v1/auth/firebase-token")
    ApiCall<BaseResponse<String>> getFirebaseToken();

    /**
     * The profile comes back as a list of UserModel, while create, edit and switchCountry each
     * answer a single one.
     */
    @GET("api/v1/profile")
    ApiCall<BaseResponse<List<UserModel>>> getProfileData();

    @POST("api/v1/profile")
    ApiCall<BaseResponse<UserModel>> hitCreateProfileAPI(@Body ProfileRequest request);

    @PUT("api/v1/profile")
    ApiCall<BaseResponse<UserModel>> hitEditProfileAPI(@Body EditProfileRequest request);

    @POST("api/v1/profile/number")
    ApiCall<BaseResponse<OtpResponseData>> addNumber(@Body AddNumberRequest request);

    @POST("api/v1/profile/country")
    ApiCall<BaseResponse<UserModel>> switchCountry(@Body SwitchCountryModel request);

    @POST("api/v1/profile/marketing-consent")
    ApiCall<BaseResponse<MarketingConsentResponse>> updateMarketingConsentStatus(@Body MarketingConsentStatus request);

    /**
     * Both account-delete calls use the raw BaseResponse type, so any payload has no declared Java
     * type.
     */
    @GET("api/v1/profile/delete-check")
    ApiCall<BaseResponse> hitPreCheckAccountDeleteApi();

    @DELETE("api/v1/profile")
    ApiCall<BaseResponse> hitDeleteAccountApi();

    @GET("api/v1/config")
    ApiCall<BaseResponse<ConfigModel>> hitConfigAPI();

    /**
     * The only call exposed as an RxJava Observable of the raw Retrofit Response, so callers read
     * the HTTP status and body themselves.
     */
    @GET("api/v1/time")
    Observable<Response<BaseResponse<ServerDateTime>>> getSeverUTCTime();

    @GET("api/v1/faq")
    ApiCall<BaseResponse<List<Datum>>> faqList();

    /**
     * shortKey is URL-encoded into the path; Retrofit rejects a null path value with
     * IllegalArgumentException before any request is made.
     */
    @GET("api/v1/deeplinks/{shortKey}")
    ApiCall<BaseResponse<String>> getDeepLinkUrl(@Path("shortKey") String shortKey);

    @GET("api/v1/promotions")
    ApiCall<BaseResponse<PromotionModel>> getPromotions(@Query("appChannel") int appChannel);

    @POST("api/v1/lucky-draw")
    ApiCall<BaseResponse<LuckyDrawPostResponse>> getLuckyDrawPostApi(@Body LuckyDrawPostRequest request);

    @GET("api/v1/feedback/config")
    ApiCall<BaseResponse<FeedBackConfigResponse>> getUserFeedbackConfig();

    @POST("api/v1/feedback")
    ApiCall<BaseResponse> postUserFeedback(@Body Userfeedback request);

    @GET("api/v1/addresses")
    ApiCall<BaseResponse<List<Address>>> fetchAddresses();

    @POST("api/v1/addresses")
    ApiCall<BaseResponse<Address>> registerAddress(@Body RegisterAddressRequest request);

    /**
     * Edit is a PUT on the same collection path as register, with no id in the URL.
     */
    @PUT("api/v1/addresses")
    ApiCall<BaseResponse<Address>> editSavedAddress(@Body EditAddressRequest request);

    /**
     * The id is a path segment, so a null id fails before the request is sent.
     */
    @DELETE("api/v1/addresses/{addressId}")
    ApiCall<BaseResponse<Void>> deleteSavedAddress(@Path("addressId") String addressId);

    @POST("api/v1/addresses/store")
    ApiCall<BaseResponse<Address>> registerStore(@Body StoreRegisterRequest request);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null type or addressType
     * drops from the URL, while lat and lng, being primitives, are always sent.
     */
    @GET("api/v1/location/validate")
    ApiCall<BaseResponse<LocationValidator>> validateLocation(@Query("lat") double lat, @Query("lng") double lng,
            @Query("type") String type, @Query("addressType") String addressType);

    /**
     * Same path as the four-argument overload, plus menuId and menuTempId; as ints they are always
     * present, e.g. menuId 12 and menuTempId 3 append menuId=12&menuTempId=3.
     */
    @GET("api/v1/location/validate")
    ApiCall<BaseResponse<LocationValidator>> validateLocation(@Query("lat") double lat, @Query("lng") double lng,
            @Query("type") String type, @Query("addressType") String addressType, @Query("menuId") int menuId,
            @Query("menuTempId") int menuTempId);

    @GET("api/v1/stores/nearest")
    ApiCall<BaseResponse<NearestStore>> getNearestStore(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * Stores are looked up by id here and by store number below, each narrowed by a deliveryMode
     * query.
     */
    @GET("api/v1/stores/{id}")
    ApiCall<BaseResponse<Store>> getStoreById(@Path("id") String id, @Query("deliveryMode") String deliveryMode);

    @GET("api/v1/stores/number/{storeNo}")
    ApiCall<BaseResponse<Store>> getStoreByNo(@Path("storeNo") String storeNo, @Query("deliveryMode") String deliveryMode);

    @GET("api/v1/slots")
    ApiCall<BaseResponse<List<SlotResponse>>> getFutureSlotsForAddress(@Query("fulfillmentFlow") String fulfillmentFlow,
            @Query("addressId") String addressId);

    /**
     * Sends the whole CartValidateModel and answers CartValidationResModel inside BaseResponse;
     * syncCartFromServer returns the same model inside Result instead.
     */
    @POST("api/v1/cart/validate")
    ApiCall<BaseResponse<CartValidationResModel>> callCartValidateApi(@Body CartValidateModel request);

    /**
     * updatedAt is a long, so even 0 is sent as updatedAt=0.
     */
    @GET("api/v1/cart/{cartId}")
    ApiCall<Result<CartValidationResModel>> syncCartFromServer(@Path("cartId") String cartId, @Query("updatedAt") long updatedAt);

    /**
     * itemId and courierPrice are ints and always sent; a null storeNo is dropped.
     */
    @GET("api/v1/cart/upsell")
    ApiCall<Result<List<Integer>>> getUpsell(@Query("itemId") int itemId, @Query("storeNo") String storeNo,
            @Query("courierPrice") int courierPrice);

    /**
     * A null couponCode is dropped, so the request then names no coupon.
     */
    @GET("api/v1/cart/discount-items")
    ApiCall<BaseResponse<DiscountItemResponse>> getDiscountedProducts(@Query("couponCode") String couponCode);

    /**
     * The body is a plain map, written out by the converter with whatever keys the caller put in.
     */
    @POST("api/v1/cart/go-green")
    ApiCall<BaseResponse<OptionalGoGreenConfig>> getOptionalGoGreenConfig(@Body HashMap<String, Object> request);

    @POST("api/v1/orders")
    ApiCall<BaseResponse<Data>> callOrderAPI(@Body CartValidateForCheckoutModel request);

    /** active 1 asks for the orders still in progress only, 0 for all. */
    @GET("api/v1/orders")
    ApiCall<BaseResponse<OrderListModel>> getOrderList(@Query("page") int page, @Query("active") int active,
            @Query("lang") int lang);

    /**
     * History pages by page and count and filters by a type string, unlike getOrderList.
     */
    @GET("api/v1/orders/history")
    ApiCall<BaseResponse<OrderListModel>> getOrderFeedbackList(@Query("page") int page, @Query("count") int count,
            @Query("type") String type);

    @GET("api/v1/orders/{orderId}")
    ApiCall<BaseResponse<OrderInfo>> getOrderInfo(@Path("orderId") String orderId);

    /**
     * first and second are free query strings; a null one is left out.
     */
    @GET("api/v1/orders/{orderId}/track")
    ApiCall<BaseResponse<OrderInfo>> trackOrderStatus(@Path("orderId") String orderId, @Query("first") String first,
            @Query("second") String second);

    @GET("api/v1/orders/{orderId}/status")
    ApiCall<BaseResponse<OrderSatusModel>> getLatestOrderStatus(@Path("orderId") String orderId);

    /**
     * Keys on orderNo rather than orderId and sends no body.
     */
    @POST("api/v1/orders/{orderNo}/favorite")
    ApiCall<BaseResponse<Void>> orderAddFavorite(@Path("orderNo") String orderNo);

    @POST("api/v1/orders/status-sms")
    ApiCall<BaseResponse<Void>> getOrderStatusSms(@Body GetSmsRequest request);

    @POST("api/v1/orders/rating")
    ApiCall<BaseResponse> submitRating(@Body RatingModel request);

    /**
     * orderPrice goes as a string here, whereas preCheckAddressForGooglePay takes it as a long.
     */
    @GET("api/v1/payment/methods")
    ApiCall<BaseResponse<PaymentOption>> getPaymentMethods(@Query("storeNo") String storeNo,
            @Query("deliveryMode") String deliveryMode, @Query("orderPrice") String orderPrice);

    @GET("api/v1/payment/cards")
    ApiCall<BaseResponse<PaymentOption>> getSavedCardsList();

    /**
     * Answers a Boolean inside BaseResponse rather than Void.
     */
    @DELETE("api/v1/payment/cards/{savedCardId}")
    ApiCall<BaseResponse<Boolean>> deleteSaveCard(@Path("savedCardId") String savedCardId);

    /**
     * Answers a list of SavedCard.
     */
    @POST("api/v1/payment/cards/lightning")
    ApiCall<BaseResponse<List<SavedCard>>> changeLightningPayStatus(@Body LightningPayCardStatus request);

    @POST("api/v1/payment/noonpay/{orderNo}/retry")
    ApiCall<BaseResponse<NoonpayRetryData>> hitNoonpayRetryApi(@Path("orderNo") String orderNo);

    @POST("api/v1/payment/card/cancel")
    ApiCall<BaseResponse<Void>> userCancelCardPayment(@Body NoonPayCancelIdModel request);

    /**
     * Every argument is a query value. Longitude uses the key lon here, not lng, and lat and lon
     * are strings. Null strings such as promoCode are dropped, while orderType, orderPrice and
     * paymentMethodId are primitives and always sent.
     */
    @GET("api/v1/payment/google-pay/precheck")
    ApiCall<BaseResponse<Void>> preCheckAddressForGooglePay(@Query("id") String id, @Query("lat") String lat,
            @Query("lon") String lon, @Query("orderId") String orderId, @Query("orderType") int orderType,
            @Query("orderPrice") long orderPrice, @Query("fullName") String fullName,
            @Query("paymentMethodId") int paymentMethodId, @Query("deliveryMode") String deliveryMode,
            @Query("promoCode") String promoCode);

    /**
     * latlng is one string in the Geocoding API form latitude,longitude, e.g. "25.2,55.3"; the key
     * and language ride as queries.
     */
    @GET("maps/api/geocode/json")
    ApiCall<GeoCoderAddress> getAddressFromLatLng(@Query("latlng") String latlng, @Query("key") String key,
            @Query("language") String language);

    /**
     * GET on the order's payment-receipt path; BaseResponse<Void> carries no payload, so only the
     * wrapper and status tell the result.
     */
    @GET("api/v1/orders/{orderId}/payment-receipt")
    ApiCall<BaseResponse<Void>> checkPromoCode(@Path("orderId") String orderId);

    /**
     * components is passed through as given, and a null one is dropped from the query.
     */
    @GET("maps/api/place/autocomplete/json")
    ApiCall<PlaceAutocompleteResponse> getPlacePredictions(@Query("input") String input, @Query("components") String components,
            @Query("key") String key, @Query("language") String language);

    /**
     * fields limits which place details the Places API returns; place_id is the key that API
     * expects.
     */
    @GET("maps/api/place/details/json")
    ApiCall<PlaceDetailsResponse> getPlaceDetails(@Query("place_id") String placeId, @Query("fields") String fields,
            @Query("key") String key, @Query("language") String language);
}
